package unnamed;

import mt.webapp.MainActivity;

/**
 * Calls gotoSet on the activity when run.
 */
public class SettingsOpener implements Runnable {

    private final MainActivity activity;

    public void run() {
        activity.gotoSet();
    }

    public SettingsOpener (MainActivity activityIn){
        activity = activityIn;
    }
}
