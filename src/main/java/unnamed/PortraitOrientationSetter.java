/*
 * Runnable that requests portrait orientation for the activity when run, or drops that request.
 */
package unnamed;

import android.content.pm.ActivityInfo;

import mt.webapp.MainActivity;

/**
 * Only acts when orientationAdjustable is true. False restores the unspecified orientation
 * rather than forcing landscape.
 */
public class PortraitOrientationSetter implements Runnable {

    private final MainActivity activity;

    private final boolean portrait;

    public void run() {
        // orientationAdjustable gates both branches, so while it is false the current orientation
        // request stays as it is.
        if (activity.orientationAdjustable) {
            if (portrait) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // UNSPECIFIED hands the choice of orientation back to the system.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    public PortraitOrientationSetter (MainActivity currentActivity, boolean b){
        activity = currentActivity;
        portrait = b;
    }
}
