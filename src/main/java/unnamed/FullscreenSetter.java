/*
 * Runnable that turns the window's fullscreen flag on or off when run.
 */
package unnamed;

import android.view.WindowManager;

import mt.webapp.MainActivity;

/**
 * Toggles the window fullscreen flag. It does nothing unless fullscreenAdjustable is set on the
 * activity.
 */
public class FullscreenSetter implements Runnable {

    private final MainActivity activity;

    private final boolean fullscreen;

    public void run() {
        if (activity.fullscreenAdjustable) {
            if (fullscreen) {
                // Passing the same value as flag and mask sets only the fullscreen bit and leaves
                // every other window flag unchanged.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // Clearing only this bit lets the status bar show again without touching the other
                // window flags.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public FullscreenSetter (MainActivity activityIn, boolean b){
        activity = activityIn;
        fullscreen = b;
    }
}
