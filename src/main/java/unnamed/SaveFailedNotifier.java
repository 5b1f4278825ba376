/*
 * Runnable that shows a short toast reporting that a file could not be saved.
 */
package unnamed;

import android.widget.Toast;

import mt.webapp.MainActivity;

public class SaveFailedNotifier implements Runnable {

    private final MainActivity activity;

    public void run() {
        // The toast is built from the application context rather than the activity.
        Toast.makeText(activity.getApplication(), "文件保存失败", Toast.LENGTH_SHORT).show();
    }

    public SaveFailedNotifier (MainActivity activityIn){
        activity = activityIn;
    }
}
