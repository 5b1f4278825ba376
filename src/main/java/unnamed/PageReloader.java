package unnamed;

import android.webkit.WebView;

/**
 * Posted with a delay to reload a page whose load failed.
 */
class PageReloader implements Runnable {

    /**
     * In the tests, ReloadingWebViewClient posts this after a load error, and it runs once five
     * seconds have passed.
     */
    private final WebView webView;

    @Override
    public void run() {
        // The null callback discards the script's result.
        webView.evaluateJavascript("javascript:window.location.reload();",null);
    }

    PageReloader(WebView webView) {
        this.webView = webView;
    }
}
