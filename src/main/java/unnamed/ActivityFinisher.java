/*
 * Runnable that finishes the given activity when run, so finishing can be handed off as a task.
 */
package unnamed;

import mt.webapp.MainActivity;

public class ActivityFinisher implements Runnable {

    private final MainActivity activity;
    public void run() {
        activity.finish();
    }

    public ActivityFinisher (MainActivity activityIn){
        activity = activityIn;
    }
}
