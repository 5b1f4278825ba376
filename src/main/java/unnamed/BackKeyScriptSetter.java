/*
 * Stores the given script in the activity's backKeyScript when run, so the assignment can be
 * posted and happen later.
 */
package unnamed;

import mt.webapp.MainActivity;

public class BackKeyScriptSetter implements Runnable {

    private final MainActivity activity;
    private final String script;

    public void run() {
        activity.backKeyScript = script;
    }

    public BackKeyScriptSetter (MainActivity activityIn, String str){
        activity = activityIn;
        script = str;
    }
}
