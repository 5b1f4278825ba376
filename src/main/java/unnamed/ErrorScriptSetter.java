/*
 * Runnable that stores a script on the activity when run.
 */
package unnamed;

import mt.webapp.MainActivity;

/**
 * Sets errorScript, which replaces the built-in load-failed page.
 */
public class ErrorScriptSetter implements Runnable {

    private final MainActivity activity;

    private final String errorScript;

    public void run() {
        // MainWebViewClient.onReceivedError runs this script whenever it is non-empty; a null or
        // empty value brings back the built-in failure page.
        activity.errorScript = errorScript;
    }

    public ErrorScriptSetter (MainActivity activityIn, String s){
        activity = activityIn;
        errorScript = s;
    }
}
