/*
 * Pull-to-refresh listener that reloads the activity's WebView each time the swipe gesture fires.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import mt.webapp.MainActivity;

public class PageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final MainActivity activity;

    @Override
    public void onRefresh() {
        // reload fetches the page that is showing now.
        activity.webView.reload();
    }

    public PageRefreshListener (MainActivity activityIn){
        activity = activityIn;
    }
}
