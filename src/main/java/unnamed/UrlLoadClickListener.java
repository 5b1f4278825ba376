/*
 * Dialog button listener that loads a stored URI into the activity's WebView when clicked.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import mt.webapp.MainActivity;

public class UrlLoadClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    private final Uri uri;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any button given this listener loads the URI.
        activity.webView.loadUrl(uri.toString());
    }

    public UrlLoadClickListener (MainActivity activityIn, Uri uriIn){
        activity = activityIn;
        uri = uriIn;
    }
}
