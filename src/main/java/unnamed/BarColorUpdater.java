package unnamed;

import mt.webapp.MainActivity;

/**
 * Colours the system bars from the page when run, and does nothing below Android M.
 */
public class BarColorUpdater implements Runnable {

    private final MainActivity activity;

    public void run() {
        // colorBarsFromPage is called only on Android M and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            activity.colorBarsFromPage();
        }
    }

    public BarColorUpdater (MainActivity activityIn){
        activity = activityIn;
    }
}
