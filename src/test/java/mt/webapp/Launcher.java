package mt.webapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hz.magic.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app with Robolectric standing in for the device: MainActivity goes through its whole
 * start-up on the shipped manifest and resources, and what it shows is printed. It is left out of
 * the plain test run (mvn test -Dtest=Launcher runs it) and never destroys the activity, since
 * onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // A page given as inline data is printed as that data, otherwise the loaded URL is
        // printed.
        System.out.println("loaded: " + (web.getLastLoadDataWithBaseURL() != null
                ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl()));
        System.out.println("overlay: " + ((TextView) activity.findViewById(R.id.bzyqd)).getText());
        // Checks by identity that the activity itself is the object pages see as webapp.
        System.out.println("bridge webapp registered: " + (web.getJavascriptInterface("webapp") == activity));
    }
}
