/*
 * Runnable that opens the system settings screen showing this app's own details when run.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import mt.webapp.MainActivity;

public class AppDetailsOpener implements Runnable {

    private final MainActivity activity;
    public void run() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI is the package scheme followed by this app's package name, which tells the
        // details screen which app to show.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public AppDetailsOpener (MainActivity activityIn){
        activity = activityIn;
    }
}
