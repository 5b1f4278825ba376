/*
 * Bundles a notification's id, title, text and tap script with the activity, so that running it
 * later hands all four to sendSimpleNotify in one call, with nothing computed in between.
 */
package unnamed;

import mt.webapp.MainActivity;

/**
 * Posts a notification through sendSimpleNotify when run.
 */
public class NotifyRunnable implements Runnable {

    private final MainActivity activity;
    private final int notifyId;
    private final String title;
    private final String content;
    private final String script;

    public void run() {
        activity.sendSimpleNotify(notifyId, title, content, script);
    }

    public NotifyRunnable (MainActivity activityIn, int id, String titleIn, String contentIn, String scriptIn){
        activity = activityIn;
        notifyId = id;
        title = titleIn;
        content = contentIn;
        script = scriptIn;
    }
}
