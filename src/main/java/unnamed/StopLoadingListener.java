/*
 * Negative-button listener for the HTTP auth dialog: it stops the current load instead of
 * answering the auth request.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;

class StopLoadingListener implements DialogInterface.OnClickListener {

    private final MainWebViewClient owner;
    private final WebView webView;

    public void onClick(DialogInterface d, int w) {
        webView.stopLoading();
    }

    StopLoadingListener(MainWebViewClient owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }
}
