package unnamed;

import android.app.DownloadManager;
import android.content.Intent;

import mt.webapp.MainActivity;

public class DownloadsOpener implements Runnable {

    private final MainActivity activity;


    public void run() {
        try
        {
            Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // CLEAR_TASK is set alone, without NEW_TASK. If the downloads screen cannot be opened,
            // showUnsupported is called instead.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        catch(Exception e)
        {
            activity.showUnsupported();
        }
    }

    public DownloadsOpener (MainActivity activityIn){
        activity = activityIn;
    }
}
