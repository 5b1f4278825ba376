package unnamed;

import android.text.TextUtils;

import mt.webapp.MainActivity;

public class TextAppender implements Runnable {

    private final MainActivity activity;

    private final String text;

    /**
     * Builds adHostList as newline-separated entries. The first entry gets no leading newline.
     */
    public void run() {
        if (TextUtils.isEmpty(activity.adHostList)) {
            activity.adHostList = text;
        } else {
            activity.adHostList += "\n" + text;
        }
    }

    public TextAppender (MainActivity currentActivity, String s){
        activity = currentActivity;
        text = s;
    }
}
