/*
 * Shared harness for the activity tests: before each test it builds MainActivity through the whole
 * setup lifecycle and keeps its controller, its WebView's shadow and the two WebView clients cast
 * to the app's own types. The helpers press the back key, read the latest toast or dialog, click
 * dialog buttons and then run the main looper, and fake WebResourceRequest objects.
 */
package mt.webapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import unnamed.MainWebViewClient;
import unnamed.PageChromeClient;

/** Starts MainActivity as the device does and plays the page's and Chromium's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ShadowWebView web;
    MainWebViewClient client;
    PageChromeClient chrome;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = shadowOf(activity.webView);
        // These casts fail if the activity installs other client types, which then surfaces as an
        // error in every test.
        client = (MainWebViewClient) web.getWebViewClient();
        chrome = (PageChromeClient) web.getWebChromeClient();
    }

    String script() {
        return web.getLastEvaluatedJavascript();
    }

    void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        // Running the main looper's due tasks lets anything the click posted take effect before
        // the test asserts.
        idle(Duration.ZERO);
    }

    static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * The proxy answers every method with the parsed Uri, so it only serves code that reads
     * getUrl.
     */
    static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(AppCase.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> Uri.parse(url));
    }
}
