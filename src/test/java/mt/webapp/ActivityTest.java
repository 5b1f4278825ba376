/*
 * Checks MainActivity's own behaviour on the harness AppCase sets up: the back key's three steps,
 * links handed in by other apps, the cache mode chosen from connectivity, dark mode following the
 * system, and the bars taking the page's top colour. Each test drives the activity through its
 * lifecycle controller or calls the WebView clients directly, then reads the outcome from
 * Robolectric shadows.
 */
package mt.webapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebSettings;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ActivityTest extends AppCase {
    @Test
    public void backKeyGoesBackThenAsksThenCloses() {
        // With history available, back goes back inside the WebView instead of prompting.
        web.setCanGoBack(true);
        back();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        // Without history the first press only shows the press-again toast and keeps the activity
        // open; the second press finishes it.
        back();
        assertEquals("再按一次退出", toast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkFromOtherAppIsOpenedOnConfirm() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.com/a"));
        // A fresh activity is built with the VIEW intent because the confirm dialog appears during
        // its own start-up; the later http link reaches the already running activity through
        // newIntent instead.
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertEquals("获取到外部链接是否打开?", message());
        confirm();
        assertEquals("https://news.example.com/a", shadowOf(linked.webView).getLastLoadedUrl());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example.com/b")));
        confirm();
        assertEquals("http://news.example.com/b", web.getLastLoadedUrl());
    }

    @Test
    public void connectivityChangeSetsCacheMode() {
        // Takes the connectivity receiver the activity registered on the application rather than
        // building one, so the real registration is what gets exercised.
        BroadcastReceiver receiver = shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION))
                .findFirst().get().broadcastReceiver;
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // Before any network is marked down, the cache mode is LOAD_DEFAULT.
        receiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(WebSettings.LOAD_DEFAULT, activity.webSettings.getCacheMode());
        // Marking both wifi and mobile disconnected makes the page fall back to its cache, going
        // to the network only for what is not cached.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        receiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, activity.webSettings.getCacheMode());
    }

    @Test
    public void pageFollowsSystemDarkMode() {
        assertEquals(WebSettings.FORCE_DARK_OFF, activity.webSettings.getForceDark());
        RuntimeEnvironment.setQualifiers("+night");
        // A configuration change carrying the night qualifier turns force-dark on; the switch back
        // to notnight is picked up on resume alone, with no configuration change.
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(WebSettings.FORCE_DARK_ON, activity.webSettings.getForceDark());
        RuntimeEnvironment.setQualifiers("+notnight");
        controller.pause().resume();
        assertEquals(WebSettings.FORCE_DARK_OFF, activity.webSettings.getForceDark());
    }

    @Test
    public void pageTopColoursTheBars() {
        // Progress must reach 100 and the page finish before the bars are coloured; the red on
        // swipeRefresh is the colour they are expected to copy, and the 100 ms idle lets work
        // posted by the finish run.
        chrome.onProgressChanged(activity.webView, 100);
        activity.swipeRefresh.setBackgroundColor(Color.RED);
        client.onPageFinished(activity.webView, "https://www.example.com/");
        idle(Duration.ofMillis(100));
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        assertEquals(Color.RED, activity.getWindow().getNavigationBarColor());
    }
}
