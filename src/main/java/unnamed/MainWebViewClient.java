package unnamed;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hz.magic.user.R;

import java.net.URL;

import mt.webapp.MainActivity;

/**
 * WebViewClient for the main page: script injection, ad blocking, auth and external app links.
 */
public class MainWebViewClient extends WebViewClient {

    private final MainActivity activity;

    private String appLabel;

    boolean useIntentLaunch;


    /**
     * This function injects the page-start script and the script that runs once the document is ready.
     * @param view Webview that will be loaded
     * @param url Url that will be loaded
     * @param favicon Favicon for the page
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // The start script runs on every page start, before the page has loaded. It is skipped
        // when empty.
        if(!TextUtils.isEmpty(activity.startScript))
            activity.webView.evaluateJavascript("javascript:" +activity.startScript,null);

        if(activity.readyScript!=null)
        {
            // Wraps readyScript in mtapp() so it runs once the document is interactive. If the
            // page has already passed that state, it runs immediately.
            activity.webView.evaluateJavascript("javascript:!function(){function mtapp(){"+activity.readyScript+"}if (document.readyState == \"interactive\"||document.readyState == \"complete\") {mtapp();}else{document.addEventListener('readystatechange', function () {if (document.readyState == \"interactive\") {mtapp();}});}}();",null);
        }

        super.onPageStarted(view,url,favicon);
    }

    /**
     * This function shows a load-failed page, or runs the custom error script if one is set.
     * @param view Webview that will be loaded
     * @param errorCode Error
     * @param description Description
     * @param failingUrl Url that will be loaded
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // The built-in failure page is written only when no errorScript is set. Tapping it
        // reloads the page after 30 ms.
        if (TextUtils.isEmpty(activity.errorScript))
            activity.webView.evaluateJavascript("javascript:document.write(\"<meta charset=utf-8>" +
                    "<meta content='width=device-width,initial-scale=1,user-scalable=no'name=viewport>" +
                    "<title>无法显示</title>" +
                    "<div onclick='bzydg()' id=bzyxs style=display:none;height:100%;width:100%;z-index:999;position:fixed;" +
                    "background:#fff><span style=font-size:20px;text-align:center;display:block;position:relative;top:48%;color:#505050>加载失败" +
                    "</span></div><script>setTimeout(\\\"document.getElementById('bzyxs').style.display='block'\\\",30);" +
                    "function bzydg(){setTimeout(\\\"location.reload()\\\",30);}</script>\");document.close();",null);
        else
            activity.webView.evaluateJavascript("javascript:" +activity.errorScript,null);

        super.onReceivedError(view,errorCode,description,failingUrl);
    }

    /**
     * This function adds a callback that shows a basic auth login box.
     * @param view Webview that will be loaded
     * @param handler Http auth login request
     * @param host Host
     * @param realm Realm
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
    {
        // The dialog cannot be cancelled. The request stays pending until the user presses
        // confirm, which calls proceed, or cancel, which stops loading.
        if(view!=null)
        {
            final EditText account = new EditText(activity);
            account.setHint("请输入账号");
            account.setLines(1);
            account.setInputType(InputType.TYPE_CLASS_TEXT);

            final EditText password = new EditText(activity);
            password.setHint("请输入密码");
            password.setLines(1);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            account.setLayoutParams(layoutParams);
            password.setLayoutParams(layoutParams);

            // The margins are set after the params are assigned to both fields, and both fields
            // share the same params object.
            layoutParams.setMargins(40, 0, 40, 0);

            linearLayout.addView(account);
            linearLayout.addView(password);

            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("登录验证")
                    .setView(linearLayout)
                    .setCancelable(false)
                    .setPositiveButton("确定", new AuthConfirmListener(this,handler,account,password))
                    .setNegativeButton("取消", new StopLoadingListener(this,view))
                    .create();
            dialog.show();
            // showKeyboard is given the account field once the dialog is showing.
            activity.showKeyboard(account);
        }
    }

    /**
     * This function deals with the shouldInterceptRequest callback, blocking ad domains.
     * @param view Webview that will be loaded
     * @param request Request that the webview wants to load
     * @return Request processed (or not)
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String requestUrl = request.getUrl().toString();


        try {
            URL url = new URL(requestUrl);
            String hostName = url.getHost();
            // The full URL and the bare host are each checked against the ad list. A match returns
            // an empty response with no MIME type, encoding or body, so nothing is loaded.
            if (activity.isAdListed(requestUrl)|activity.isAdListed(hostName)) {
                return new WebResourceResponse(null, null, null);
            }
        } catch (Exception ignored) { }
        return super.shouldInterceptRequest(view, requestUrl);
    }

    /**
     * This function cancels the load on any WebView SSL error.
     * @param webView Webview that will be loaded
     * @param sslErrorHandler SSL error handler
     * @param sslError SSL error
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any SSL error cancels the load. The page never proceeds past a certificate problem.
        sslErrorHandler.cancel();
    }

    /**
     * This function deals with the shouldOverrideUrlLoading callback, handing non-web links
     * to other apps.
     * @param view Webview that will be loaded
     * @param url Url that will be loaded
     * @return URL processed (or not)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Web, file and about: schemes stay in the WebView. Every other scheme is consumed, and
        // the method returns true even when parsing fails.
        if (url.startsWith("http://") || url.startsWith("https://") ||
                url.startsWith("file://") || url.startsWith("about:")) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        try
        {
            if (url.startsWith("intent://")) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector means the parsed intent can only resolve
                // through normal matching against browsable activities.
                intent.setComponent(null);
                intent.setSelector(null);

                // The popup is shown only if some activity can handle the intent. Otherwise the
                // link is silently dropped.
                if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    useIntentLaunch = true;
                    showOpenAppPopup(intent, url);
                }
            }
            else
            {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Phone, SMS and mail links launch at once without confirmation.
                if(url.startsWith("tel:") || url.startsWith("sms:")|| url.startsWith("mailto:"))
                {
                    activity.startActivity(intent);
                }
                else
                {
                    useIntentLaunch = false;
                    showOpenAppPopup(intent, url);
                }
            }
        }
        catch (Exception e)
        {
            return true;
        }
        return true;
    }

    /**
     * Shows a popup asking the user to confirm opening the app that handles the link
     * @param intent Intent to launch
     * @param url URL
     */
    private void showOpenAppPopup(Intent intent, String url) {

        try {
            PackageManager manager = activity.getPackageManager();

            ComponentName component = intent.resolveActivity(manager);
            // Throws if no activity resolves the intent, because component is null. The catch then
            // skips showing the popup.
            CharSequence label = activity.getPackageManager().getApplicationInfo(component.getPackageName(), 0).loadLabel(activity.getPackageManager());
            appLabel = " "+label.toString();

            View view = activity.getLayoutInflater().inflate(R.layout.bzyty,(ViewGroup)null);

            PopupWindow window = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            Button closeButton = view.findViewById(R.id.sava);
            Button openButton = view.findViewById(R.id.savb);
            TextView promptText = view.findViewById(R.id.savv);

            promptText.setText("请求打开"+appLabel);

            closeButton.setOnClickListener(new PopupDismissListener(this,window));
            openButton.setOnClickListener(new IntentOpenListener(this,intent,window));
            final Handler handler = new Handler();
            Runnable runnable = new PopupAutoDismisser(this,window);
            // The popup dismisses itself after 5000 ms if the user does not choose.
            handler.postDelayed(runnable, 5000);
            window.showAtLocation(view, Gravity.BOTTOM,0,300); }
        catch (Exception e) {
            e.printStackTrace(); }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // scheduleBarColorUpdate runs after every page finish.
        activity.scheduleBarColorUpdate();
    }

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
        appLabel = "";
    }

    /**
     * Gives the package-private listeners access to the activity field.
     */
    static MainActivity getActivity(MainWebViewClient client) {
        return client.activity;
    }

}
