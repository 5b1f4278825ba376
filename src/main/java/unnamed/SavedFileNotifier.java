/*
 * Runnable that announces a newly saved file to the media scanner and then shows a short toast
 * confirming the save.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import mt.webapp.MainActivity;

public class SavedFileNotifier implements Runnable {

    private final MainActivity activity;
    private final File file;

    public void run() {
        // The scan broadcast lets media apps see the file without waiting for a full rescan.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
        Toast.makeText(activity.getApplication(), "文件保存成功", Toast.LENGTH_SHORT).show();
    }

    public SavedFileNotifier (MainActivity activityIn, File f){
        activity = activityIn;
        file = f;
    }
}
