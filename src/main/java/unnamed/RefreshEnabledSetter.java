/*
 * Runnable that turns the pull-to-refresh gesture of swipeRefresh on or off when run.
 */
package unnamed;

import mt.webapp.MainActivity;

public class RefreshEnabledSetter implements Runnable {

    private final MainActivity activity;

    private final boolean enabled;

    public void run() {
        // ScrollTouchListener also writes this flag on each touch-down.
        activity.swipeRefresh.setEnabled(enabled);
    }

    public RefreshEnabledSetter (MainActivity activityIn, boolean b){
        activity = activityIn;
        enabled = b;
    }
}
