/*
 * Listener that puts the view back into sticky immersive fullscreen whenever the system reports
 * that the status bar is showing.
 */
package unnamed;

import android.view.View;

import mt.webapp.MainActivity;

public class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    private final MainActivity activity;

    private final View view;

    private final int savedFlags;



    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A clear fullscreen bit means the bars have come back, for example after a swipe from the
        // edge; both bars are hidden again, and sticky mode lets them appear only briefly.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }

    public UiVisibilityListener (MainActivity activityIn, View viewIn, int flags){
        activity = activityIn;
        view = viewIn;
        savedFlags = flags;
    }
}
