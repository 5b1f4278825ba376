/*
 * Runnable that stores a script on the activity when run.
 */
package unnamed;

import mt.webapp.MainActivity;

/**
 * Sets startScript, which onPageStarted runs as script.
 */
public class StartScriptSetter implements Runnable {

    private final MainActivity activity;

    private final String startScript;

    public void run() {
        // onPageStarted skips this script while it is null or empty, so setting an empty string
        // turns it off.
        activity.startScript = startScript;
    }

    public StartScriptSetter (MainActivity activityIn, String s){
        activity = activityIn;
        startScript = s;
    }
}
