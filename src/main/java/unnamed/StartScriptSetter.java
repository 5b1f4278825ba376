package unnamed;

import mt.webapp.MainActivity;

/**
 * Sets fallbackUrl, which onPageStarted runs as script.
 */
public class StartScriptSetter implements Runnable {

    private final MainActivity activity;

    private final String startScript;

    public void run() {
        activity.fallbackUrl = startScript;
    }

    public StartScriptSetter (MainActivity activityIn, String s){
        activity = activityIn;
        startScript = s;
    }
}
