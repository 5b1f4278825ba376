/*
 * Runnable that shows the given message as a short toast, so that showing a toast can be handed
 * off as a task.
 */
package unnamed;

import android.widget.Toast;

import mt.webapp.MainActivity;

public class ToastShower implements Runnable {

    private final MainActivity activity;
    private final String message;

    public void run() {
        // The toast is built from the application context rather than the activity.
        Toast.makeText(activity.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    public ToastShower (MainActivity activityIn, String str){
        activity = activityIn;
        message = str;
    }
}
