/*
 * Runnable that appends one host name to the activity's newline-separated adHostList when run.
 */
package unnamed;

import android.text.TextUtils;

import mt.webapp.MainActivity;

public class AdHostAppender implements Runnable {

    private final MainActivity activity;

    private final String host;

    public void run() {
        // A null or empty list takes the host as it is, so the list never starts with a newline;
        // "a" followed by "b" gives "a\nb".
        if (TextUtils.isEmpty(activity.adHostList)) {
            activity.adHostList = host;
        } else {
            activity.adHostList += "\n" + host;
        }
    }

    public AdHostAppender (MainActivity currentActivity, String s){
        activity = currentActivity;
        host = s;
    }
}
