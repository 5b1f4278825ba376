package unnamed;

import mt.webapp.MainActivity;

/**
 * Sets circleEnabled, which lets the loading circle show while a page loads, when run.
 */
public class CircleEnabledSetter implements Runnable {

    private final MainActivity activity;

    private final boolean enabled;

    public void run() {
        // The flag only affects later progress updates; a circle already showing is not touched
        // here.
        activity.circleEnabled = enabled;
    }

    public CircleEnabledSetter (MainActivity activityIn, boolean b){
        activity = activityIn;
        enabled = b;
    }
}
