/*
 * Runnable that adds or clears the window flag that keeps the screen on while this activity's
 * window is visible.
 */
package unnamed;

import android.view.WindowManager;

import mt.webapp.MainActivity;

public class KeepScreenOnSetter implements Runnable {

    private final MainActivity activity;

    private final boolean keepScreenOn;


    public void run() {
        if (keepScreenOn) {
            // The flag is tied to this window, so it stops having effect once the window is no
            // longer shown.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public KeepScreenOnSetter (MainActivity activityIn, boolean b){
        activity = activityIn;
        keepScreenOn = b;
    }
}
