package unnamed;

import mt.webapp.MainActivity;

/**
 * Stores the given script in backKeyScript.
 */
public class ExtraScriptSetter implements Runnable {

    private final MainActivity activity;
    private final String extraScript;

    public void run() {
        activity.backKeyScript = extraScript;
    }

    public ExtraScriptSetter (MainActivity s, String str){
        activity = s;
        extraScript = str;
    }
}
