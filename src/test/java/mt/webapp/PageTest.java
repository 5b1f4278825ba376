/*
 * Exercises the two WebView clients MainActivity installs, calling their callbacks as Chromium
 * would: page scripts set by the bridge, the failure page, request blocking, pull-to-refresh and
 * the loading circle, HTTP auth and TLS errors, links to other apps and the page's JavaScript
 * dialogs. Dialogs and popups are found through Robolectric shadows and answered by clicking their
 * buttons, after which the looper runs so the answer reaches the callback.
 */
package mt.webapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hz.magic.user.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import unnamed.ReloadingWebViewClient;

public class PageTest extends AppCase {
    @Test
    public void pageScriptsRunAtStartReadyErrorAndBack() {
        // first sets the script evaluated as each page starts loading, with a javascript: prefix.
        activity.first("start()");
        client.onPageStarted(activity.webView, "https://www.example.com/", null);
        assertEquals("javascript:start()", script());
        // Once a ready script is set, page start also injects it, and the last evaluated script is
        // the wrapper function named mtapp.
        activity.readyScript = "ready()"; // the script raw/mtb would hold
        client.onPageStarted(activity.webView, "https://www.example.com/", null);
        assertTrue(script().contains("function mtapp(){ready()}"));
        // error sets the script evaluated when a load fails; revert sets the one the back key
        // evaluates.
        activity.error("failed()");
        client.onReceivedError(activity.webView, -2, "down", "https://www.example.com/");
        assertEquals("javascript:failed()", script());
        activity.revert("back()");
        back();
        assertEquals("javascript:back()", script());
    }

    @Test
    public void loadErrorWithoutScriptWritesFailurePage() {
        // With no error script set, a load error writes a built-in failure page through a script
        // instead.
        client.onReceivedError(activity.webView, -2, "down", "https://www.example.com/");
        assertTrue(script().contains("加载失败"));
    }

    @Test
    public void adHostsAndShieldedHostsGetEmptyResponse() {
        // A host on the built-in ad list gets a response with null data, so nothing loads; an
        // unlisted host passes through with a null response until shield adds it.
        WebResourceResponse blocked = client.shouldInterceptRequest(activity.webView, request("https://ads.example.com/a.js"));
        assertNotNull(blocked);
        assertNull(blocked.getData());
        assertNull(client.shouldInterceptRequest(activity.webView, request("https://track.example.org/t")));
        activity.shield("track.example.org");
        assertNotNull(client.shouldInterceptRequest(activity.webView, request("https://track.example.org/t")));
        // shield takes a bare host or a full URL; a full URL blocks only that exact address, as
        // the neighbouring y.js still loads.
        activity.shield("https://cdn.example.net/x.js");
        assertNotNull(client.shouldInterceptRequest(activity.webView, request("https://cdn.example.net/x.js")));
        assertNull(client.shouldInterceptRequest(activity.webView, request("https://cdn.example.net/y.js")));
    }

    /**
     * Pulls a finger down the refresh layout from y 10 to 400 in 40-pixel steps, far enough to
     * trigger a refresh.
     */
    private void pull() throws Exception {
        long t = SystemClock.uptimeMillis();
        activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // Robolectric draws no frames, so the spinner's animation is ended as a frame would end it.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(activity.swipeRefresh)).onAnimationEnd(null);
    }

    @Test
    public void pullingDownReloadsUntilRenewTurnsItOff() throws Exception {
        // The first pull reloads once; after renew(false) a second pull leaves the count at one.
        pull();
        assertEquals(1, web.getReloadInvocations());
        // Without clearing, the layout would still be refreshing and ignore the second pull
        // anyway, so the check would pass for the wrong reason.
        activity.swipeRefresh.setRefreshing(false);
        activity.renew(false);
        pull();
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void circleShowsWhileLoadingUnlessTurnedOff() {
        // Progress below 100 shows the circle and 100 hides it; after circle(false) it stays
        // hidden during later loads.
        chrome.onProgressChanged(activity.webView, 30);
        assertTrue(activity.swipeRefresh.isRefreshing());
        chrome.onProgressChanged(activity.webView, 100);
        assertFalse(activity.swipeRefresh.isRefreshing());
        activity.circle(false);
        chrome.onProgressChanged(activity.webView, 30);
        assertFalse(activity.swipeRefresh.isRefreshing());
    }

    @Test
    public void httpAuthPassesAccountAndPasswordOn() {
        // The handler records the credentials it receives; the dialog's form holds the account
        // field first and the password field second.
        String[] given = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override public void proceed(String user, String password) {
                given[0] = user;
                given[1] = password;
            }
        };
        client.onReceivedHttpAuthRequest(activity.webView, handler, "www.example.com", "realm");
        ViewGroup form = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) form.getChildAt(0)).setText("me");
        ((EditText) form.getChildAt(1)).setText("secret");
        confirm();
        assertArrayEquals(new String[] {"me", "secret"}, given);
    }

    @Test
    public void tlsErrorsCancelTheLoadAndHiddenPageReloadsOnError() {
        int[] cancels = new int[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void cancel() {
                cancels[0]++;
            }
        };
        // The main client cancels the load on a TLS error, and so does a ReloadingWebViewClient
        // built for a separate page, hence two cancels.
        client.onReceivedSslError(activity.webView, handler, null);
        WebView hidden = new WebView(activity);
        ReloadingWebViewClient reloading = new ReloadingWebViewClient(activity, hidden);
        reloading.onReceivedSslError(hidden, handler, null);
        assertEquals(2, cancels[0]);
        // Nothing is evaluated at once: the reload is posted with a delay, and idling five seconds
        // lets it run window.location.reload().
        reloading.onReceivedError(hidden, -2, "down", "https://app.webapp.example/webapp");
        assertNull(shadowOf(hidden).getLastEvaluatedJavascript());
        idle(Duration.ofSeconds(5));
        assertEquals("javascript:window.location.reload();", shadowOf(hidden).getLastEvaluatedJavascript());
    }

    @Test
    public void otherAppLinksShowPopupAndPhoneLinksOpenAtOnce() {
        // Registers an activity in another package that handles the other: scheme, so links using
        // it resolve outside this app.
        ComponentName other = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("other");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, filter);

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "intent://open#Intent;scheme=other;end"));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.savv)).getText().toString().startsWith("请求打开 "));
        popup.getContentView().findViewById(R.id.sava).performClick();
        assertFalse(popup.isShowing());

        client.shouldOverrideUrlLoading(activity.webView, "other://open");
        popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // savb starts the link's activity and closes the popup.
        popup.getContentView().findViewById(R.id.savb).performClick();
        assertEquals("other://open", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(popup.isShowing());

        // Left alone, the popup closes itself within five seconds and starts nothing.
        client.shouldOverrideUrlLoading(activity.webView, "other://again");
        popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        idle(Duration.ofSeconds(5));
        assertFalse(popup.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // tel: links start their activity at once with no popup, and plain https links are left to
        // the WebView (false).
        client.shouldOverrideUrlLoading(activity.webView, "tel:10086");
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://www.example.com/next"));
    }

    @Test
    public void javascriptDialogsAnswerThePage() {
        // Each JsResult gets a no-op receiver; getResult reports whether confirm or cancel was
        // called on it.
        JsResult alert = new JsResult(r -> { });
        chrome.onJsAlert(activity.webView, "", "hello", alert);
        assertEquals("hello", message());
        confirm();
        assertTrue(alert.getResult());

        JsResult question = new JsResult(r -> { });
        chrome.onJsConfirm(activity.webView, "", "sure?", question);
        // The negative button on a confirm dialog cancels it, so the page sees false.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(question.getResult());

        JsPromptResult prompt = new JsPromptResult(r -> { });
        chrome.onJsPrompt(activity.webView, "", "name?", "anon", prompt);
        ViewGroup layout = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) layout.getChildAt(0)).setText("me");
        confirm();
        assertTrue(prompt.getResult());
        assertEquals("me", prompt.getStringResult());
    }
}
