package unnamed;

import mt.webapp.MainActivity;

/**
 * Calls openNotificationSettings on the activity when run.
 */
public class SettingsOpener implements Runnable {

    private final MainActivity activity;

    public void run() {
        activity.openNotificationSettings();
    }

    public SettingsOpener (MainActivity activityIn){
        activity = activityIn;
    }
}
