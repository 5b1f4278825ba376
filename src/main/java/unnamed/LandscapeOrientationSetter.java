/*
 * Runnable that requests landscape orientation for the activity when run, or drops that request.
 */
package unnamed;

import android.content.pm.ActivityInfo;

import mt.webapp.MainActivity;

/**
 * Only acts when orientationAdjustable is true. False restores the unspecified orientation
 * rather than forcing portrait.
 */
public class LandscapeOrientationSetter implements Runnable {

    private final MainActivity activity;

    private final boolean landscape;

    public void run() {
        // orientationAdjustable gates both branches, so while it is false the current orientation
        // request stays as it is.
        if (activity.orientationAdjustable) {
            if (landscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                // UNSPECIFIED hands the choice of orientation back to the system.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    public LandscapeOrientationSetter (MainActivity activityIn, boolean b){
        activity = activityIn;
        landscape = b;
    }
}
