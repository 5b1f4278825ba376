/*
 * Runnable that replaces the user-agent string in the activity's webSettings when run.
 */
package unnamed;

import mt.webapp.MainActivity;

public class UserAgentSetter implements Runnable {

    private final MainActivity activity;

    private final String userAgent;

    public void run() {
        // The new string applies to requests made after this call.
        activity.webSettings.setUserAgentString(userAgent);
    }

    public UserAgentSetter (MainActivity activityIn, String userAgentIn){
        activity = activityIn;
        userAgent = userAgentIn;
    }
}
