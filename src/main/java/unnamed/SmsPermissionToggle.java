package unnamed;

import android.os.Build;

import mt.webapp.MainActivity;

public class SmsPermissionToggle implements Runnable {

    private final MainActivity activity;

    private final boolean smsEnabled;


    public void run() {
        // On Android Q and later, autoDarkMode is set to the inverse of the flag. Earlier versions
        // only call xtb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            if (smsEnabled) {
                activity.autoDarkMode = false;
                activity.hsms();
            } else {
                activity.autoDarkMode = true;
                activity.bsms();
            }
        }
        else
        {
            activity.xtb();
        }
    }

    public SmsPermissionToggle (MainActivity activityIn, boolean b){
        activity = activityIn;
        smsEnabled = b;
    }
}
