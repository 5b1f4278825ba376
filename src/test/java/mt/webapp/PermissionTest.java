/*
 * Checks how the chrome client answers the page's requests for camera and microphone, location,
 * file picking and full-screen video. A permission request first shows a dialog; confirming asks
 * Android for the runtime permissions with request code 100, and once they are granted a repeated
 * request is answered at once. File picking goes through Chromium's static helpers, so the test
 * installs a proxy WebView provider that turns an OK result into the picked URI.
 */
package mt.webapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import unnamed.CustomViewContainer;

public class PermissionTest extends AppCase {
    /** A camera request whose answer lands in answer[0]: 1 granted, -1 denied. */
    static PermissionRequest cameraRequest(int[] answer) {
        // Origin and resources are fixed: a single video-capture resource from one page.
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://www.example.com/"); }
            @Override public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { answer[0] = 1; }
            @Override public void deny() { answer[0] = -1; }
        };
    }

    @Test
    public void cameraRequestPromptsOnceAsksAndReportsDenial() {
        int[] answer = new int[1];
        // While permissions are missing, the request is denied at once (answer -1) and a dialog
        // asks the user.
        chrome.onPermissionRequest(cameraRequest(answer));
        AlertDialog prompt = dialog();
        assertTrue(message().endsWith("请求相机音频?"));
        assertEquals(-1, answer[0]);
        // A second request while that dialog is showing reuses it instead of stacking a new one.
        chrome.onPermissionRequest(cameraRequest(answer));
        assertSame(prompt, dialog());
        confirm();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        // Camera and audio are asked together even though only video capture was requested.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // A partial grant, with audio denied, is reported by toast as missing permission; the next
        // request then shows a new dialog, since the old one has closed.
        activity.onRequestPermissionsResult(100, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有相关权限", toast());
        chrome.onPermissionRequest(cameraRequest(answer));
        assertNotSame(prompt, dialog());
        // With both permissions granted, the request is granted straight away.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        chrome.onPermissionRequest(cameraRequest(answer));
        assertEquals(1, answer[0]);
    }

    @Test
    public void locationRequestAsksForLocationPermissions() {
        boolean[] answer = new boolean[2];
        // The callback records allow and retain; before permissions exist both remain false, so
        // the page gets no position.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> {
            answer[0] = allow;
            answer[1] = retain;
        };
        chrome.onGeolocationPermissionsShowPrompt("https://www.example.com", callback);
        assertArrayEquals(new boolean[] {false, false}, answer);
        assertTrue(message().endsWith("请求位置信息?"));
        confirm();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Fine location comes first in the requested set; granting the whole set makes the next
        // prompt allow the origin at once.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(activity.getApplication()).grantPermissions(asked);
        chrome.onGeolocationPermissionsShowPrompt("https://www.example.com", callback);
        assertTrue(answer[0]);
    }

    /** Plays Chromium's part in turning the picker's result into the page's files. */
    static void chromium() throws Exception {
        // Every Statics method returns the result intent's data as a one-element array when the
        // result is OK and null otherwise, which is what FileChooserParams.parseResult reaches
        // through the provider.
        WebViewFactoryProvider.Statics statics = (WebViewFactoryProvider.Statics) Proxy.newProxyInstance(
                PermissionTest.class.getClassLoader(), new Class<?>[] {WebViewFactoryProvider.Statics.class},
                (p, m, a) -> (int) a[0] == Activity.RESULT_OK ? new Uri[] {((Intent) a[1]).getData()} : null);
        // Setting the private static provider field makes WebViewFactory hand out the proxy
        // provider, whose only answer is the Statics above.
        Field provider = WebViewFactory.class.getDeclaredField("sProviderInstance");
        provider.setAccessible(true);
        provider.set(null, Proxy.newProxyInstance(PermissionTest.class.getClassLoader(),
                new Class<?>[] {WebViewFactoryProvider.class}, (p, m, a) -> statics));
    }

    @Test
    public void pickedFileGoesBackToThePage() throws Exception {
        chromium();
        Uri[][] given = new Uri[1][];
        // A null params object is accepted, and the chooser starts an ACTION_GET_CONTENT picker
        // for a result.
        chrome.onShowFileChooser(activity.webView, uris -> given[0] = uris, null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri file = Uri.parse("content://files/1");
        // Feeding back RESULT_OK with a content URI delivers exactly that URI to the page's
        // callback.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, given[0]);
    }

    @Test
    public void videoGoesFullScreenAndBackKeyReturns() {
        View video = new View(activity);
        boolean[] hidden = new boolean[1];
        WebChromeClient.CustomViewCallback callback = () -> hidden[0] = true;
        // The video view is wrapped in a CustomViewContainer added to the window's decor view and
        // the WebView is hidden; back removes the container, shows the WebView again and calls
        // onCustomViewHidden.
        chrome.onShowCustomView(video, callback);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(video.getParent() instanceof CustomViewContainer);
        assertSame(decor, video.getParent().getParent());
        assertEquals(View.GONE, activity.webView.getVisibility());
        back();
        assertNull(((View) video.getParent()).getParent());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertTrue(hidden[0]);
    }
}
