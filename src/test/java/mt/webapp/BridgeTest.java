/*
 * Calls the methods MainActivity exposes to the page directly and checks their effects on the
 * window, the WebView settings, started intents, toasts and notifications. The last test follows a
 * notification tap from the posted PendingIntent back to a resumed activity, where the stored
 * script runs in the page.
 */
package mt.webapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.WindowManager;
import android.webkit.WebSettings;

import org.junit.Test;

public class BridgeTest extends AppCase {
    /**
     * True when the flag's bits are set in the window's layout parameters.
     */
    boolean windowFlag(int flag) {
        return (activity.getWindow().getAttributes().flags & flag) != 0;
    }

    @Test
    public void pageControlsTheWindow() {
        activity.entire(true);
        assertTrue(windowFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        activity.entire(false);
        assertFalse(windowFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        activity.screen(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // erect(false) ends at SCREEN_ORIENTATION_UNSPECIFIED rather than returning to the
        // landscape that screen(true) asked for.
        activity.erect(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.erect(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        activity.light(true);
        assertTrue(windowFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        activity.light(false);
        assertFalse(windowFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        // After night(true) the getter night() returns false, while a fresh activity returns true,
        // so the getter does not mirror the force-dark setting.
        activity.night(true);
        assertEquals(WebSettings.FORCE_DARK_ON, activity.webSettings.getForceDark());
        assertFalse(activity.night());
        activity.night(false);
        assertEquals(WebSettings.FORCE_DARK_OFF, activity.webSettings.getForceDark());
        activity.decide("Page/1.0");
        assertEquals("Page/1.0", activity.webSettings.getUserAgentString());
    }

    @Test
    public void pageReadsAppInfo() {
        // These values come from the app's manifest and resources; the expected ones pin the
        // shipped name, version name and version code.
        assertEquals("WebApp", activity.getname());
        assertEquals("1.0", activity.getpage());
        assertEquals(1, activity.getcode());
        assertTrue(activity.getdark());
        assertTrue(activity.night());
        // block() follows whether notifications are enabled for the app: true by default, false
        // once the notification manager reports them off.
        assertTrue(activity.block());
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertFalse(activity.block());
    }

    @Test
    public void pageOpensSystemScreens() {
        // unseal opens the app's notification settings and details opens its application details
        // page, both addressed to the app's own package.
        activity.unseal();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.hz.magic.user", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        activity.details();
        assertEquals("package:com.hz.magic.user", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.storage();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
        // With checkActivities on, an intent no activity can handle is refused, so storage falls
        // back to a toast saying the system does not support it.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.storage();
        assertEquals("系统不支持", toast());
        activity.toast("hello");
        assertEquals("hello", toast());
        activity.secede();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOpensChooserWithText() {
        activity.share("look at this");
        // The started activity is the chooser; the ACTION_SEND intent with the text travels inside
        // it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("look at this", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notificationTapBringsAppBackAndRunsScript() throws Exception {
        // The notification is posted under the given id, 7 here, which is how the shadow manager
        // finds it again.
        activity.notify(7, "News", "Something new", "showNews()");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Something new", notification.extras.getString(Notification.EXTRA_TEXT));
        // The activity is paused and stopped first so the tap has to bring it back to the front.
        controller.pause().stop();
        // Sending the contentIntent delivers the broadcast whose action carries the script; the
        // receiver stores it as the pending script and starts MainActivity as a new task.
        notification.contentIntent.send();
        idle(java.time.Duration.ZERO);
        Intent back = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The pending script runs on resume with a javascript: prefix, which is why the full
        // restart, start and resume sequence is driven.
        controller.newIntent(back).restart().start().resume();
        assertEquals("javascript:showNews()", script());
    }
}
