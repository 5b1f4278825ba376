package unnamed;

import mt.webapp.MainActivity;

/**
 * Sets circleEnabled, which lets the loading circle show while a page loads, when run.
 */
public class FlagSetter implements Runnable {

    private final MainActivity activity;

    private final boolean flag;

    public void run() {
        activity.circleEnabled = flag;
    }

    public FlagSetter (MainActivity activityIn, boolean b){
        activity = activityIn;
        flag = b;
    }
}
