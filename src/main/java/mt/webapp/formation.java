package mt.webapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a notification's tap: the intent's action is the script that the page runs when
 * MainActivity, brought back to the front, resumes.
 */
public class formation extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action string carries the script, stored before the start so the resumed activity
        // can run it.
        MainActivity.pendingScript = intent.getAction();
        Intent main = new Intent(context, MainActivity.class);
        // A receiver's context is not an Activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(main);
    }
}
