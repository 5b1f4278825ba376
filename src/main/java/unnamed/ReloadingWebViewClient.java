/*
 * WebViewClient that retries a failed load after five seconds and cancels on SSL errors. It keeps
 * http and https links inside the stored WebView and handles any other scheme by doing nothing
 * with it.
 */
package unnamed;

import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mt.webapp.MainActivity;

public class ReloadingWebViewClient extends WebViewClient {

    private final MainActivity activity;

    /**
     * This stored view, not the one passed to each callback, is the one PageReloader reloads and
     * the one that receives web links.
     */
    private final WebView webView;

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Reload after a pause, so that a page that keeps failing is not reloaded in a tight loop.
        new Handler().postDelayed(new PageReloader(webView), 5000);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError){
        // Cancelling stops the load instead of going on past the certificate error.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Only web links are loaded. Returning true for every URL means the WebView never loads
        // anything itself, so other schemes such as tel: are dropped.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
        }

        return true;
    }

    public ReloadingWebViewClient(MainActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

}
