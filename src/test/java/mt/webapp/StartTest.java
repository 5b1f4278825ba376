/*
 * Checks that the activity loads its start address, registers itself as the "webapp" script
 * interface, and keeps the webar overlay visible until progress reaches 100.
 */
package mt.webapp;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.hz.magic.user.R;

import org.junit.Test;

public class StartTest extends AppCase {
    @Test
    public void startLoadsAddressAndHidesOverlayWhenLoaded() {
        assertEquals("https://www.example.com/", web.getLastLoadedUrl());
        // assertSame requires the activity object itself, not an equal one.
        assertSame(activity, web.getJavascriptInterface("webapp"));
        View overlay = activity.findViewById(R.id.webar);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("正在加载", ((TextView) activity.findViewById(R.id.bzyqd)).getText().toString());
        // A partial progress of 50 must leave the overlay showing.
        chrome.onProgressChanged(activity.webView, 50);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
