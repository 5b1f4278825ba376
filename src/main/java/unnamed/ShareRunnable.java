/*
 * Builds a plain-text ACTION_SEND intent carrying the text and starts it wrapped in a chooser with
 * no title, so the user picks the receiving app each time.
 */
package unnamed;

import android.content.Intent;

import mt.webapp.MainActivity;

/**
 * Opens the system share sheet for the given text.
 */
public class ShareRunnable implements Runnable {

    private final MainActivity activity;
    private final String text;

    public void run() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public ShareRunnable (MainActivity activityIn, String str){
        activity = activityIn;
        text = str;
    }
}
