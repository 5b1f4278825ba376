/*
 * Touch listener that decides on each finger-down whether pull-to-refresh may start, based on the
 * WebView's vertical scroll position.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import mt.webapp.MainActivity;

public class ScrollTouchListener implements View.OnTouchListener {

    private final MainActivity activity;

    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        switch (motion.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A scrollY of zero or more enables refresh; only a negative value, such as -10,
                // disables it.
                if (activity.webView.getScrollY() >= 0) {
                    activity.swipeRefresh.setEnabled(true);
                } else {
                    activity.swipeRefresh.setEnabled(false);
                }

                break;
        }

        // Returning false leaves the event unconsumed, so the WebView still handles the touch.
        return false;
    }

    public ScrollTouchListener(MainActivity activityIn) {
        activity = activityIn;
    }

}
