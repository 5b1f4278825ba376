package unnamed;

import mt.webapp.MainActivity;

/**
 * Sets flagY on the activity when run.
 */
public class FlagSetter implements Runnable {

    private final MainActivity activity;

    private final boolean flag;

    public void run() {
        activity.flagY = flag;
    }

    public FlagSetter (MainActivity activityIn, boolean b){
        activity = activityIn;
        flag = b;
    }
}
