package unnamed;

import android.os.Build;

import mt.webapp.MainActivity;

/**
 * Applies dark or light mode when run: true clears autoDarkMode, false sets it.
 */
public class DarkModeSetter implements Runnable {

    private final MainActivity activity;

    private final boolean dark;


    public void run() {
        // On Android Q and later, autoDarkMode is set to the inverse of the flag. Earlier versions
        // only call showUnsupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            if (dark) {
                // autoDarkMode is changed before the apply call, so that call already sees the new
                // value.
                activity.autoDarkMode = false;
                activity.applyDarkMode();
            } else {
                activity.autoDarkMode = true;
                activity.applyLightMode();
            }
        }
        else
        {
            activity.showUnsupported();
        }
    }

    public DarkModeSetter (MainActivity activityIn, boolean b){
        activity = activityIn;
        dark = b;
    }
}
