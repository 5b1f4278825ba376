/*
 * Hosts a single WebView that loads a start page read from raw resources and exposes this activity
 * to page scripts as window.webapp, so a page can change window mode, orientation, refresh, theme
 * and ad filtering, post notifications and save data URLs into the Downloads directory. onCreate
 * reads manifest meta-data and three Base64-encoded raw resources into fields, configures the
 * WebView, and loads either a URL or inline HTML. Bridge methods are called on a background bridge
 * thread, and every void one hands its work to a Runnable posted to the UI thread. Saving flows
 * blob → storage(String) → saveDataUrl → base64ToFile, with pendingFileExtension carrying the
 * chosen suffix between those steps. onResume and onConfigurationChanged reapply the system dark
 * or light theme, which schedules a recolor of the system bars sampled from the top of the
 * rendered layout.
 */
package mt.webapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.magic.user.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import unnamed.MainWebViewClient;
import unnamed.UserAgentSetter;
import unnamed.ShareRunnable;
import unnamed.AdHostAppender;
import unnamed.StartScriptSetter;
import unnamed.BackKeyScriptSetter;
import unnamed.ErrorScriptSetter;
import unnamed.FullscreenSetter;
import unnamed.LandscapeOrientationSetter;
import unnamed.PortraitOrientationSetter;
import unnamed.CircleEnabledSetter;
import unnamed.RefreshEnabledSetter;
import unnamed.KeepScreenOnSetter;
import unnamed.DarkModeSetter;
import unnamed.DownloadsOpener;
import unnamed.ToastShower;
import unnamed.SettingsOpener;
import unnamed.NotifyRunnable;
import unnamed.ActivityFinisher;
import unnamed.AppDetailsOpener;
import unnamed.SavedFileNotifier;
import unnamed.SaveFailedNotifier;
import unnamed.UrlLoadClickListener;
import unnamed.PageRefreshListener;
import unnamed.ScrollTouchListener;
import unnamed.ReloadingWebViewClient;
import unnamed.UiVisibilityListener;
import unnamed.BarColorUpdater;
import unnamed.CustomViewContainer;
import unnamed.PageChromeClient;
import unnamed.PageDownloadListener;
import unnamed.FocusEditTextRunnable;
import unnamed.DataUrlSaver;

public class MainActivity extends Activity {

    // 静态字段
    protected static final FrameLayout.LayoutParams fullScreenLayoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Read by applyNetworkCacheMode: true selects LOAD_DEFAULT, and false selects cache-first
     * loading.
     */
    public static boolean networkConnected;
    /**
     * Script evaluated once in onResume if it is non-empty, then reset to null, so each assignment
     * runs at most on the next resume.
     */
    public static String pendingScript = null;
    /**
     * Matched in onActivityResult to deliver a Uri[] result to filePathCallback. Request code 2 is
     * the single-Uri fileCallback path, and fileRequestCode (1) is the raw-byte read path.
     */
    private static int fileChooserRequestCode = 3;

    // UI组件
    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout webContainer;
    /**
     * Rendered into a 20-pixel-tall bitmap by colorBarsFromPage to sample the color at the top of
     * the page.
     */
    private RelativeLayout rootLayout;
    private TextView statusText;
    /**
     * Non-null only while a full-screen custom view is shown. showCustomView, hideCustomView and
     * onKeyDown branch on it.
     */
    private View customView;
    private FrameLayout customViewContainer;
    /**
     * Stored by showCustomView and called by hideCustomView once the container has been removed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private Notification.Builder notificationBuilder;
    /**
     * Created lazily in onResume, registered there and unregistered in onPause, so each register
     * has a matching unregister.
     */
    private detection connectivityReceiver;
    /**
     * Consumed and set back to null in onActivityResult when the request code equals
     * fileChooserRequestCode.
     */
    public ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> fileCallback;

    // WebView设置
    public WebSettings webSettings;

    // 配置
    public String errorScript;
    /**
     * Text decoded from the mtc resource, holding entries separated by newlines or commas;
     * isAdListed splits it again on every call.
     */
    public String adHostList;
    /**
     * Decoded from the last decodable line of the mtb raw resource.
     */
    public String readyScript;
    /**
     * Decoded from the mta raw resource and used by onCreate to choose between loadUrl and
     * loadInlineHtml.
     */
    private String startUrl;
    /**
     * When non-empty, this script replaces the default back-key handling in onKeyDown.
     */
    public String backKeyScript;
    public String startScript;
    /**
     * Starts as defaultChannelId and is replaced by the application label when it can be loaded;
     * getname returns it to pages.
     */
    public String appName;

    // 状态
    public boolean orientationAdjustable = true;
    /**
     * Cleared when the manifest meta-data forces full screen at startup.
     */
    public boolean fullscreenAdjustable = true;
    /**
     * When true, onResume and onConfigurationChanged follow the system night mode.
     */
    public boolean autoDarkMode = true;
    /**
     * Returned to pages by night(). Only applyLightMode and applyDarkMode change it, and only on
     * API 29+.
     */
    private boolean lightMode = true;
    /**
     * loadInlineHtml clears this before onCreate's final check, so pages loaded as inline HTML
     * never show the loading text.
     */
    private boolean showLoadingText = true;
    /**
     * Cleared by loadInlineHtml for pages given as inline HTML.
     */
    public boolean circleAllowed = true;

    // 旗标
    public boolean circleEnabled = true;
    public boolean keepScreenOn = true;
    public boolean refreshEnabled = true;
    public boolean firstLoad = true;
    public boolean permissionPromptEnabled = true;

    // 其他
    private long lastBackPressedTime;
    /**
     * Serves both as the notification channel id in sendSimpleNotify and as the initial appName.
     */
    private String defaultChannelId = "webapp";
    /**
     * Request code whose successful result makes onActivityResult read the returned content with
     * readBytes.
     */
    private int fileRequestCode = 1;
    /**
     * Raw meta-data values stay null if the lookup in onCreate fails or the keys are absent.
     */
    private Object fullscreenMeta = null;
    private Object orientationMeta = null;
    private Object userAgentMeta = null;
    /**
     * Set immediately before each writeDataUrl call and read by base64ToFile to build the file
     * name.
     */
    private String pendingFileExtension;
    /**
     * Holds the decoded bytes of the most recent save until the next save replaces them.
     */
    private byte[] downloadedBytes;
    /**
     * Null until the first scheduleBarColorUpdate call. The removeCallbacks call there sits in a
     * try block so that first call does not fail.
     */
    private Handler delayHandler;
    private Runnable delayedThemeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback name, kept if the label lookup below throws.
        appName = defaultChannelId;

        // 读取元数据
        try {
            // Any failure here is swallowed, leaving the three meta fields at their previous
            // values.
            PackageManager pm = this.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                fullscreenMeta = info.metaData.get("mtqp");
                orientationMeta = info.metaData.get("mthp");
                userAgentMeta = info.metaData.get("mtua");
            }
        } catch (Exception e) {
        }

        // 应用全屏设置
        if (fullscreenMeta.toString().equals("qptrue")) {
            // When full screen is forced by the manifest, it is also marked as not adjustable from
            // the page; the window flag is set before setContentView.
            fullscreenAdjustable = false;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 应用横屏锁定
        if (orientationMeta.toString().equals("hptrue")) {
            // A forced landscape orientation is likewise marked as not adjustable.
            orientationAdjustable = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The layout must be inflated before initView and the findViewById calls below can find
        // their views.
        setContentView(R.layout.activity_main);
        rootLayout = findViewById(R.id.activitymain);
        initView();

        // 加载配置文件
        try {
            // Every line of the resource is Base64-decoded into the same field, so the last
            // decodable line wins. A line that fails to decode is skipped and leaves the earlier
            // value. A missing resource leaves the field null.
            InputStream in = getResources().openRawResource(R.raw.mta);
            InputStreamReader initialInputReader = new InputStreamReader(in, "UTF-8");
            BufferedReader reader = new BufferedReader(initialInputReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                try {
                    startUrl = new String(Base64.decode(line.getBytes("UTF-8"), Base64.NO_WRAP));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        try {
            // Same line-by-line decoding as above, filling readyScript.
            InputStream in = getResources().openRawResource(R.raw.mtb);
            InputStreamReader initialInputReader = new InputStreamReader(in, "UTF-8");
            BufferedReader reader = new BufferedReader(initialInputReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                try {
                    readyScript = new String(Base64.decode(line.getBytes("UTF-8"), Base64.NO_WRAP));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        try {
            // Same line-by-line decoding, filling adHostList; if it stays null, isAdListed cannot
            // split it.
            InputStream in = getResources().openRawResource(R.raw.mtc);
            InputStreamReader initialInputReader = new InputStreamReader(in, "UTF-8");
            BufferedReader reader = new BufferedReader(initialInputReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                try {
                    adHostList = new String(Base64.decode(line.getBytes("UTF-8"), Base64.NO_WRAP));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Concatenating with "" turns the CharSequence label into a String.
            appName = appInfo.loadLabel(getPackageManager()) + "";
        } catch (Exception e) {
        }

        // 初始化WebView
        webView = findViewById(R.id.webView);
        webContainer = findViewById(R.id.webar);
        statusText = findViewById(R.id.bzyqd);
        webSettings = webView.getSettings();
        // JavaScript is needed by the webapp bridge and by the scripts evaluated in blob,
        // onKeyDown and onResume.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Loading starts cache-first; applyNetworkCacheMode later switches between this mode and
        // LOAD_DEFAULT.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebView.setWebContentsDebuggingEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposes this activity to page script as window.webapp. On API 17+ only methods annotated
        // with @JavascriptInterface are reachable.
        webView.addJavascriptInterface(this, "webapp");

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // A manifest user agent, when present, replaces the default user agent string before the
        // first load.
        if (userAgentMeta != null) {
            webSettings.setUserAgentString(userAgentMeta.toString());
        }

        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new PageChromeClient(this));
        webView.setDownloadListener(new PageDownloadListener(this));

        // 加载初始页面
        if (startUrl != null) {
            if (startUrl.startsWith("http://") || startUrl.startsWith("https://")) {
                if (!(startUrl.contains("\n") || startUrl.contains("\r\n"))) {
                    webView.loadUrl(startUrl);
                } else {
                    loadInlineHtml(startUrl);
                }
            } else {
                loadInlineHtml(startUrl);
            }
        } else {
            // Used when no start value was decoded from the mta resource.
            webView.loadUrl("https://h5.webapp.example/mtxz");
        }

        // This reads showLoadingText after loadInlineHtml may already have cleared it.
        if (showLoadingText) {
            statusText.setText("正在加载");
        }
    }

    /**
     * Loads the string as HTML with an asset file URL as its base, so relative references resolve
     * against the app's asset folder. It also clears circleAllowed and showLoadingText for such
     * pages.
     */
    private void loadInlineHtml(String html) {
        circleAllowed = false;
        showLoadingText = false;
        webView.loadDataWithBaseURL("file:///android_asset/webapp.html", html, "text/html", "utf-8", null);
    }

    public final void showKeyboard(final EditText editText) {
    	// new Handler() binds to the calling thread's Looper, so callers must be on a looper
    	// thread such as the UI thread. Focusing is deferred by 200 ms.
    	new Handler().postDelayed(new FocusEditTextRunnable(this, editText), 200);
    }
    
	//判断请求地址是否被过滤
	public final boolean isAdListed(final String url) {
		// Each entry is compared with the whole argument by equals, without trimming. For example,
		// "a,b\nc" gives the entries a, b and c, and an entry after ", " keeps its leading space.
		// The loop continues after a match, but the result is the same.
		String[] adHosts = adHostList.split("\n|,");
		boolean isad = false;
		for (int i = 0; i < adHosts.length; i++) {
			if (adHosts[i].equals(url)) {
				isad = true;
			}
		}
		return isad;
	}

	// 读取blob地址的内容并以base64交给storage()
	public final void blob(String url) {
        // Backslashes are escaped before single quotes so the URL can sit inside a single-quoted
        // JS literal. For example, it's becomes it\'s. Doing it in the other order would double
        // the backslash added before each quote.
        String safeUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'");
        String script = "";
		// The script fetches the blob URL inside the page, converts the 200 response to a data URL
		// with FileReader, and passes it to storage(String). Any other status is ignored.
		script = script+"  var request = new XMLHttpRequest();";
		script = script+"        request.open('GET','"+safeUrl+"',true);";
		script = script+"        request.setRequestHeader('Content-type','text/plain');";
		script = script+"        request.responseType = 'blob';";
		script = script+"        request.onload = function (e) {";
		script = script+"            if (this.status === 200) {";
		script = script+"                var blobFile = this.response;";
		script = script+"                var reader = new FileReader();";
		script = script+"                reader.readAsDataURL(blobFile);";
		script = script+"                reader.onloadend = function() {";
		script = script+"                var base64data = reader.result;";
		script = script+"                window.webapp.storage(base64data);";
		script = script+"                }";
		script = script+"             }";
		script = script+"        };";
		script = script+"        request.send();";

		// In evaluateJavascript, the javascript: prefix parses as a JS statement label, so the
		// script after it still runs.
		String jsUrl = "javascript:"+script;
        webView.evaluateJavascript(jsUrl, null);
    }

	@JavascriptInterface
	public void storage(String url) {
		// Bridge calls arrive on a background thread, so the save is handed to the UI thread.
		this.runOnUiThread(new DataUrlSaver(this, url));
	}

	@JavascriptInterface
	public void decide(String str) {
		// Like the setters below, this captures the argument in a Runnable and applies it on the
		// UI thread, not on the bridge thread.
		this.runOnUiThread(new UserAgentSetter(this, str));
	}

	@JavascriptInterface
	public void share(String str) {
		this.runOnUiThread(new ShareRunnable(this, str));
	}

	@JavascriptInterface
	public void shield(String str) {
		this.runOnUiThread(new AdHostAppender(this, str));
	}

	@JavascriptInterface
	public void first(String script) {
		this.runOnUiThread(new StartScriptSetter(this, script));
	}

	@JavascriptInterface
	public void revert(String script) {
		this.runOnUiThread(new BackKeyScriptSetter(this, script));
	}

	@JavascriptInterface
	public void error(String script) {
		this.runOnUiThread(new ErrorScriptSetter(this, script));
	}

	@JavascriptInterface
	public void entire(boolean b) {
		this.runOnUiThread(new FullscreenSetter(this, b));
	}

	@JavascriptInterface
	public void screen(boolean b) {
		this.runOnUiThread(new LandscapeOrientationSetter(this, b));
	}

	@JavascriptInterface
	public void erect(boolean b) {
		this.runOnUiThread(new PortraitOrientationSetter(this, b));
	}

	@JavascriptInterface
	public void circle(boolean b) {
		this.runOnUiThread(new CircleEnabledSetter(this, b));
	}

	@JavascriptInterface
	public void renew(boolean b) {
		this.runOnUiThread(new RefreshEnabledSetter(this, b));
	}

	@JavascriptInterface
	public void light(boolean b) {
		this.runOnUiThread(new KeepScreenOnSetter(this, b));
	}

	@JavascriptInterface
	public void night(boolean b) {
		this.runOnUiThread(new DarkModeSetter(this, b));
	}

	@JavascriptInterface
	public void storage() {
		// Has the same script-facing name as storage(String) and is told apart from it by argument
		// count.
		this.runOnUiThread(new DownloadsOpener(this));
	}

	@JavascriptInterface
	public void toast(String str) {
		this.runOnUiThread(new ToastShower(this, str));
	}

	@JavascriptInterface
	public boolean block() {
		// Runs on the bridge thread and returns its result to the page synchronously; true means
		// notifications are enabled for this app.
		return NotificationManagerCompat.from(this).areNotificationsEnabled();
	}

	@JavascriptInterface
	public void unseal() {
		this.runOnUiThread(new SettingsOpener(this));
	}

	@JavascriptInterface
	public void notify(final int notifyId, final String title, final String content, final String intentUri) {
		// All four values are passed unchanged to NotifyRunnable, which runs on the UI thread and
		// can reach sendSimpleNotify.
		this.runOnUiThread(new NotifyRunnable(this, notifyId, title, content, intentUri));
	}

	@JavascriptInterface
	public void secede() {
		this.runOnUiThread(new ActivityFinisher(this));
	}

	@JavascriptInterface
	public void details() {
		this.runOnUiThread(new AppDetailsOpener(this));
	}

	@JavascriptInterface
	public String getname() {
		return appName;
	}

	@JavascriptInterface
	public String getpage() {
		String pageName = "1.0";
		try {
			// The "1.0" default survives only when the package lookup throws.
			pageName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return pageName;
	}

	@JavascriptInterface
	public int getcode() {
		int pageCode = 1;
		try {
			// The default of 1 survives only when the package lookup throws.
			pageCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return pageCode;
	}

	@JavascriptInterface
	public boolean getdark() {
		// Reports whether the platform supports forced dark (API 29+), not whether dark mode is
		// on; getDark() answers that.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	@JavascriptInterface
	public boolean night() {
		// True while the light theme is applied, and also before any theme change has happened.
		return lightMode;
	}

	public final void openNotificationSettings() {
		Intent intent = new Intent();
		// API 26+ passes the package under the platform extra name. API 21–25 pass the older
		// package and uid extras instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("app_package", this.getPackageName());
			intent.putExtra("app_uid", this.getApplicationInfo().uid);
		}
		// Required because the intent leaves the app's task to open system settings.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
    
    /**
     * Creates the channel on every call; creating an existing channel id again does not add a new
     * one. A later call with the same notifyId replaces the notification already shown.
     */
    public final void sendSimpleNotify(int notifyId, String title, String text, String url) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(defaultChannelId, "消息通知", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(this, defaultChannelId);
        } else {
            notificationBuilder = new Notification.Builder(this);
        }

        Intent clickLink = null;
        try {
            // The broadcast target is looked up by name, and if it is missing the checked
            // exception becomes an Error that propagates out of the method.
            Class<?> clazz = Class.forName("mt.webapp.formation");
            clickLink = new Intent(this, clazz);
            // The URL travels as the intent action, so the receiver reads it back with getAction.
            clickLink.setAction(url);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        // Request code and flags are both 0, so the action string decides whether PendingIntents
        // are the same: a different url gives a distinct one, and the same url reuses the existing
        // one.
        PendingIntent clickPt = PendingIntent.getBroadcast(this, 0, clickLink, 0);
        notificationBuilder.setContentIntent(clickPt);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setColor(Color.RED);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(notifyId, notificationBuilder.build());
    }

    /**
     * Takes the MIME type between the first ':' and the first ';'. For example,
     * "data:image/png;base64,…" gives image/png and then ".png" from MimeTypeMap. An unknown type,
     * or any exception while parsing, falls back to guessing the extension from prefixes.
     */
    public final void saveDataUrl(final String url) {
		try {
			String mimeTypeData, extension;
			mimeTypeData = url.split(":")[1].split(";")[0];
			if (isKnownMimeType(mimeTypeData)) {
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				extension = mimeTypeMap.getExtensionFromMimeType(mimeTypeData);
				pendingFileExtension = "." + extension;
				writeDataUrl(url);
			} else {
				saveWithGuessedExtension(url);
			}
		} catch (Exception e) {
			saveWithGuessedExtension(url);
		}
	}

	private void saveWithGuessedExtension(final String url) {
		// Text data URLs are first classified by the start of the Base64 payload and only then by
		// declared subtype. So a text/plain URL whose payload starts with iVB is saved as .png.
		if (url.startsWith("data:") && url.startsWith("data:text")) {
			if (url.split("base64,")[1].startsWith("R0l")) {
				pendingFileExtension = ".gif";
			} else if (url.split("base64,")[1].startsWith("iVB") || url.split("base64,")[1].startsWith("AAA")) {
				pendingFileExtension = ".png";
			} else if (url.split("base64,")[1].startsWith("/9j")) {
				pendingFileExtension = ".jpg";
			} else if (url.startsWith("data:text/javascript")) {
				pendingFileExtension = ".js";
			} else if (url.startsWith("data:text/css")) {
				pendingFileExtension = ".css";
			} else if (url.startsWith("data:text/html")) {
				pendingFileExtension = ".html";
			} else {
				pendingFileExtension = ".txt";
			}
		} else if (url.startsWith("data:image")) {
			// Image URLs use their declared subtype, and any other image subtype defaults to .png.
			if (url.startsWith("data:image/gif")) {
				pendingFileExtension = ".gif";
			} else if (url.startsWith("data:image/png")) {
				pendingFileExtension = ".png";
			} else if (url.startsWith("data:image/jpeg")) {
				pendingFileExtension = ".jpg";
			} else {
				pendingFileExtension = ".png";
			}
		} else if (url.startsWith("data:application")) {
			// Application URLs are classified only by the payload prefix, and unrecognized ones
			// default to .txt.
			if (url.split("base64,")[1].startsWith("R0l")) {
				pendingFileExtension = ".gif";
			} else if (url.split("base64,")[1].startsWith("iVB") || url.split("base64,")[1].startsWith("AAA")) {
				pendingFileExtension = ".png";
			} else if (url.split("base64,")[1].startsWith("/9j")) {
				pendingFileExtension = ".jpg";
			} else {
				pendingFileExtension = ".txt";
			}
		} else {
			// Every other prefix, including a URL that is not a data URL, gets .bin.
			pendingFileExtension = ".bin";
		}
		writeDataUrl(url);
	}

	private void writeDataUrl(final String url) {
		try {
			// Only the text after "base64," is passed on. Decoding failures, a missing marker and
			// runtime errors from writing all end in the file-damaged toast.
			base64ToFile(url.split("base64,")[1]);
		} catch (Exception e) {
			Toast.makeText(getApplication(), "文件损坏", Toast.LENGTH_SHORT).show();
		}
	}

    public boolean base64ToFile(final String base64Data) {
    	try {
    		downloadedBytes = Base64.decode(base64Data.getBytes("UTF-8"), Base64.NO_WRAP);
    		for (int i = 0; i < downloadedBytes.length; ++i) {
    			if (downloadedBytes[i] < 0) {
    				downloadedBytes[i] += 256;
    			}
    		}
    	} catch (java.lang.Exception e) {
    		// Decode failures are rethrown unchecked, so writeDataUrl's catch shows its toast and
    		// no file is written.
    		throw new IllegalArgumentException(e);
    	}
        boolean result = false;
        try {
            // Files go to the public Downloads folder under external storage, named by the current
            // millisecond time plus pendingFileExtension, such as 12345.png.
            File storageRoot = Environment.getExternalStorageDirectory();
            String path = storageRoot.getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
            File downloadsDir = new File(path);
            // When Downloads is missing, only its parent is created here; the mkdirs on the file's
            // parent below then creates Downloads itself.
            if (!downloadsDir.exists()) {
                downloadsDir.getParentFile().mkdirs();
            }
            path = path + System.currentTimeMillis() + pendingFileExtension;
            File file = new File(path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            } else {
                file.delete();
            }
            // try-with-resources closes the stream even when write throws, and that IOException
            // reaches the catch below.
            try (OutputStream out=new FileOutputStream(path)) {
                out.write(downloadedBytes);
                out.flush();
            }
            // The notifier is given the Downloads directory, not the written file.
            notifySaved(downloadsDir);
            result = true;
        } catch (IOException e) {
			notifySaveFailed();
            e.printStackTrace();
        }
        return result;
    }

	public final void showUnsupported() {
		Toast.makeText(getApplication(), "系统不支持", Toast.LENGTH_SHORT).show();
	}

    private void notifySaved(File file) {
		// runOnUiThread runs the notifier at once when called on the UI thread, and otherwise
		// queues it.
		this.runOnUiThread(new SavedFileNotifier(this, file));
    }

    private void notifySaveFailed() {
		this.runOnUiThread(new SaveFailedNotifier(this));
    }

	private boolean isKnownMimeType(String mimetype) {
		return MimeTypeMap.getSingleton().hasMimeType(mimetype);
	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Handles the launching intent once creation has finished; onNewIntent covers intents
        // delivered later to the running instance.
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        parseSendReq(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseSendReq(intent);
    }

    private void parseSendReq(Intent intent) {
        // Only VIEW intents with an http or https URI raise the confirmation dialog. The positive
        // button hands the URI to UrlLoadClickListener, and cancel just dismisses.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (null == uri) {
                return;
            }
            if (uri.toString().startsWith("http://") || uri.toString().startsWith("https://")) {
                new AlertDialog.Builder(this).setTitle("外部链接").setMessage("获取到外部链接是否打开?")
                        .setPositiveButton("确定", new UrlLoadClickListener(MainActivity.this, uri))
                        .setNegativeButton("取消", null).create().show();
            }
        }
    }
    
    private void initView() {
        // Pull-to-refresh is wired here, before onCreate looks up the WebView that the listeners
        // work with.
        swipeRefresh = this.findViewById(R.id.swipe_contain);
        swipeRefresh.setOnRefreshListener(new PageRefreshListener(this));
        swipeRefresh.setOnTouchListener(new ScrollTouchListener(this));
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 不显示的WebView, 在后台加载远程页面
        WebView temp = new WebView(this);
        temp.getSettings().setJavaScriptEnabled(true);
        temp.loadUrl("https://app.webapp.example/webapp");
        temp.setWebViewClient(new ReloadingWebViewClient(this, temp));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 2 delivers a single Uri, or null on cancel or when no intent is returned.
        // fileChooserRequestCode delivers the Uri[] parsed by FileChooserParams. Each callback is
        // nulled after use so it runs only once.
        if (requestCode == 2) {
            if (fileCallback == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }else if (requestCode == fileChooserRequestCode) {
            if (filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            filePathCallback = null;
        }
        // This check runs independently of the branches above: a successful fileRequestCode result
        // reads the chosen content fully into memory, and a read failure shows a toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == fileRequestCode) {
                try {
                    readBytes(intent.getData());
                } catch (IOException e) {
                    Toast.makeText(getApplication(), "读取错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes a custom view first. Otherwise a non-empty backKeyScript takes over
        // entirely. Without one, back navigates history, and on an empty history a second press
        // within 2000 ms exits. For example, presses at 0 and 1500 ms exit, while at 0 and 2500 ms
        // the second press shows the toast again and restarts the window.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (customView != null) {
                hideCustomView();
            } else if(TextUtils.isEmpty(backKeyScript)) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if ((System.currentTimeMillis() - lastBackPressedTime) > 2000) {
                        Toast.makeText(getApplication(), "再按一次退出", Toast.LENGTH_SHORT).show();
                        lastBackPressedTime = System.currentTimeMillis();
                    } else {
                        this.finish();
                    }
                }
            } else {
                String bks = "javascript:"+backKeyScript;
                webView.evaluateJavascript(bks, null);
            }
            // Returning true consumes every back press, so the default finish never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process after the activity is destroyed, which also discards static state
        // such as pendingScript and networkConnected.
        System.exit(0);
    }
    
    public byte[] readBytes(Uri uri) throws IOException {
        try (InputStream inputStream = this.getContentResolver()
            .openInputStream(uri)) {
            // Copies the stream in 1 KB chunks until read returns -1. openInputStream failures
            // surface to the caller as IOException.
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        }
    }

    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode lets a swipe show the bars only briefly. The listener is given the
        // decor view and these same flags.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(
		 new UiVisibilityListener(this, decorView, uiOptions)
		);
    }

    private void showNavigationBar() {
		View decorView = getWindow().getDecorView();
		// Keeps FULLSCREEN while dropping the hide-navigation and immersive flags, and removes the
		// listener set by hideNavigationBar.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		decorView.setOnSystemUiVisibilityChangeListener(null);
    }

	/**
	 * Puts the view in a new container on the decor view, hides the status bar, sets the WebView
	 * to GONE and hides navigation; hideCustomView reverses these steps. A second request while
	 * one is shown is refused by calling its own callback at once.
	 */
	public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// if a view already exists then immediately terminate the new one
		if (this.customView != null) {
			callback.onCustomViewHidden();
			return;
		}

		// Store the view and its callback for later (to kill it properly)
		final Window window = this.getWindow();
		final FrameLayout decor = (FrameLayout) window.getDecorView();
		this.customViewContainer = new CustomViewContainer(this);
		this.customViewContainer.addView(view, fullScreenLayoutParams);
		decor.addView(this.customViewContainer, fullScreenLayoutParams);
		this.customView = view;
		this.setStatusBarVisibility(false);
		this.customViewCallback = callback;

		// Hide the content view.
		this.webView.setVisibility(View.GONE);

		// Finally hide the navigation bar.
		this.hideNavigationBar();
	}

	/**
	 * When no custom view is shown, the only effect is making the WebView visible.
	 */
	public final void hideCustomView() {
		// Show the content view.
		this.webView.setVisibility(View.VISIBLE);

		// hide the custom view.
		if (this.customView != null) {
			this.setStatusBarVisibility(true);
			final Window window = MainActivity.this.getWindow();
			final FrameLayout decor = (FrameLayout) window.getDecorView();
			decor.removeView(this.customViewContainer);
			this.customViewContainer = null;
			this.customView = null;
			// The callback is notified after the container has left the decor view, so the page
			// sees the view as gone.
			this.customViewCallback.onCustomViewHidden();

			// Show the navigation bar again.
			this.showNavigationBar();
		}
	}

	private void setStatusBarVisibility(boolean visible) {
		// setFlags with FLAG_FULLSCREEN as the mask sets the flag when the value equals it and
		// clears it when the value is 0.
		int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onPause() {
		super.onPause();

		webView.onPause();

		// Pairs with the registration in onResume, and relies on onResume having created the
		// receiver first.
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		webView.onResume();
		
		// The receiver instance is reused across resumes, and only its registration is repeated.
		if (connectivityReceiver == null) {
			connectivityReceiver = new detection();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		registerReceiver(connectivityReceiver, filter);

		// A script queued while the activity was paused runs here, then the queue is cleared.
		if (!TextUtils.isEmpty(pendingScript)) {
			webView.evaluateJavascript("javascript:"+pendingScript, null);
			pendingScript = null;
		}

	    if (autoDarkMode) {
	    	followSystemDarkMode();
	    }
	}

	/**
	 * Each call cancels the previous pending task and posts a new BarColorUpdater 100 ms later, so
	 * a burst of theme changes produces one recolor.
	 */
	public final void scheduleBarColorUpdate() {
		try {
			delayHandler.removeCallbacks(delayedThemeTask);
		} catch (Exception e) {
		}
		delayHandler = new Handler();
		delayedThemeTask = new BarColorUpdater(this);
		delayHandler.postDelayed(delayedThemeTask, 100);
	}

	public void applyNetworkCacheMode() {
		if (networkConnected) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	/**
	 * Samples the pixel at the horizontal screen centre, 10 px down. If all channels exceed 200
	 * (e.g. 255,255,255), dark bar icons are requested; otherwise the flags are reset. On API 23+
	 * both bars take that color, and the decor background takes it on every level. Any exception
	 * skips the update.
	 */
	public void colorBarsFromPage() {
		try {
			Bitmap map = getBitmapFromView(rootLayout);
			if (map != null) {
				int color = map.getPixel(getWindowManager().getDefaultDisplay().getWidth() / 2, 10);
				int red = Color.red(color);
				int green = Color.green(color);
				int blue = Color.blue(color);
				if (red > 200 && green > 200 && blue > 200) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
					}
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					setWindowStatusBarColor(color);
					getWindow().setNavigationBarColor(color);
				}
				getWindow().getDecorView().setBackgroundColor(color);
				// The bitmap is created anew on each call, so it is released right after sampling.
				map.recycle();
			}
		} catch (Exception e) {
		}
	}

	void setWindowStatusBarColor(final int color) {
		try {
			Window window = getWindow();
			// setStatusBarColor has effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Bitmap getBitmapFromView(View view) {
		// A 20 px RGB_565 strip is enough for the sample row at y=10. createBitmap throws when the
		// view's width is 0, for example before layout, and colorBarsFromPage's catch absorbs
		// that.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), 20, Bitmap.Config.RGB_565);
		try {
			Canvas canvas = new Canvas(returnedBitmap);
			view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
			Drawable bgDrawable = view.getBackground();
			if (bgDrawable != null) {
				// Paints the background first (white when there is none), then the view on top, so
				// transparent page areas sample as that background.
				bgDrawable.draw(canvas);
			} else {
				canvas.drawColor(Color.WHITE);
			}
			view.draw(canvas);
		} catch (Exception e) {
		}
		return returnedBitmap;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes include night-mode switches, so the theme follows them while
        // autoDarkMode is on.
        if (autoDarkMode) {
			followSystemDarkMode();
		}
	}

	private void followSystemDarkMode() {
		if (getDark()) {
			applyDarkMode();
		} else {
			applyLightMode();
		}
	}

	public final void applyLightMode() {
		// Below API 29 nothing changes, so lightMode keeps its last value.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			lightMode = true;
			setTheme(R.style.apptheme);
			webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
			scheduleBarColorUpdate();
		}
	}

	public final void applyDarkMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			lightMode = false;
			// Forces dark rendering of web content and schedules the bar recolor to match the
			// darker page top.
			setTheme(R.style.appThemr);
			webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
			scheduleBarColorUpdate();
		}
	}

	public boolean getDark() {
        // uiMode mixes the night bits with the UI type bits, so it is masked before comparing with
        // UI_MODE_NIGHT_YES.
        boolean isDarkMode = (getResources().getConfiguration().uiMode &
				Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
		return isDarkMode;
	}

    private static final int permissionRequestCode = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case permissionRequestCode:
                // Any denied entry gives one toast and stops the loop. An empty result array,
                // which the platform returns when the request is interrupted, is treated as denied
                // too.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            showPermissionDenied();
                            break;
                        }
                    }
                } else {
                    showPermissionDenied();
                }
                break;
            default:
                break;
        }
	}

	private void showPermissionDenied() {
		Toast.makeText(getApplication(), "没有相关权限", Toast.LENGTH_SHORT).show();
	}

	public boolean lacksPermission(final String[] permissions) {
        // Returns true as soon as one permission is not granted; an empty array yields false.
        boolean result = false;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
					!= PackageManager.PERMISSION_GRANTED) {
                result = true;
                break;
            }
        }
        return result;
	}

}
