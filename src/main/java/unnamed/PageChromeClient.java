/*
 * Handles the WebView's browser-side callbacks through the activity. JavaScript alert, confirm and
 * prompt become native dialogs whose listeners answer the JsResult. Camera, microphone and
 * location requests are checked against runtime permissions, file picking goes to a content
 * picker, and load progress drives the pull-to-refresh spinner. The activity's
 * permissionPromptEnabled flag is cleared while the camera dialog is open, and
 * resetPermissionPrompt, called from that dialog's three listeners, sets it again.
 */
package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import mt.webapp.MainActivity;

public class PageChromeClient extends WebChromeClient {
	/**
	 * The listener classes reach the activity through this field.
	 */
	final MainActivity activity;

	/**
	 * Returning true tells the WebView that the app shows the dialog, so the page waits until a
	 * listener answers the result. There is no negative button, so the cancel listener covers the
	 * back key and outside taps.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton("\u786e\u5b9a", new JsAlertConfirmListener(this, result));
		builder.setOnCancelListener(new JsAlertCancelListener(this, result));
		builder.create().show();
		return true;
	}

	/**
	 * Each of the three exits (confirm, cancel and dismissal) answers the result once, so the
	 * page's confirm gets either true or false.
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton("\u786e\u5b9a", new JsConfirmOkListener(this, result));
		builder.setNegativeButton("\u53d6\u6d88", new JsConfirmCancelListener(this, result));
		builder.setOnCancelListener(new JsConfirmDismissListener(this, result));
		builder.create().show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		final EditText input = new EditText(activity);
		input.setLines(1);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setSelectAllOnFocus(true);
		// The page's default value is pre-filled, and because select-all-on-focus is set, the
		// first keystroke replaces it.
		input.setText(defaultValue);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final LinearLayout layout = new LinearLayout(activity);
		input.setLayoutParams(params);
		layout.addView(input);
		// The margins are set after the params were given to the field, which still works because
		// the field holds this same params object.
		params.setMargins(40, 0, 40, 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setView(layout);
		builder.setPositiveButton("\u786e\u5b9a", new JsPromptOkListener(this, result, input));
		builder.setNegativeButton("\u53d6\u6d88", new JsPromptCancelListener(this, result));
		builder.setOnCancelListener(new JsPromptDismissListener(this, result));
		builder.create().show();
		activity.showKeyboard(input);
		return true;
	}

	@Override
	public void onPermissionRequest(PermissionRequest request) {
		// Below Android M, permissions are granted at install, so the check is skipped and the
		// request is granted outright.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			final String[] permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
			if (activity.lacksPermission(permissions)) {
				// 提示框关闭前不再重复弹出
				if (activity.permissionPromptEnabled) {
					// The flag is cleared before the dialog is shown, so further page requests
					// while it is open are denied without a second dialog.
					activity.permissionPromptEnabled = false;
					final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(activity.appName + " \u8bf7\u6c42\u76f8\u673a\u97f3\u9891?")
					.setPositiveButton("\u786e\u5b9a", new PermissionRequestListener(this, permissions))
					.setNegativeButton("\u53d6\u6d88", new PermissionDenyListener(this))
					.setOnCancelListener(new PermissionDismissListener(this)).create().show();
				}
				// 未获得相机音频权限时拒绝, 获得后页面可再次请求
				request.deny();
				return;
			}
		}
		// Grants every resource the page asked for, not only camera and audio.
		request.grant(request.getResources());
	}

	/**
	 * The camera dialog's confirm, cancel and dismiss listeners call this, so the next page
	 * request can show the dialog again.
	 */
	final void resetPermissionPrompt() {
		activity.permissionPromptEnabled = true;
	}

	@Override
	public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
		// WebView expects each file chooser callback to be answered, so a pending one is answered
		// with null before the new callback replaces it.
		if (activity.filePathCallback != null) {
			activity.filePathCallback.onReceiveValue(null);
			activity.filePathCallback = null;
		}
		activity.filePathCallback = callback;
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		activity.startActivityForResult(intent, 3);
		// Returning true means the app keeps the callback, which must be answered later.
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// On the first completed load, circleAllowed is still false, so the spinner is left alone.
		// Then firstLoad becomes false and circleAllowed true, so only later loads show and stop
		// the spinner.
		if (newProgress == 100) {
			if (activity.circleAllowed) {
				activity.swipeRefresh.setRefreshing(false);
			}
			if (activity.firstLoad) {
				activity.circleAllowed = true;
				activity.firstLoad = false;
				activity.webContainer.setVisibility(View.GONE);
			}
		} else {
			// The isRefreshing check avoids calling setRefreshing(true) on every progress step of
			// one load.
			if (!activity.swipeRefresh.isRefreshing() && activity.circleAllowed && activity.circleEnabled) {
				activity.swipeRefresh.setRefreshing(true);
			}
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Below Android M, this check is skipped and the origin gets location access.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			final String[] permissions = new String[] {
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
			};
			if (activity.lacksPermission(permissions)) {
				// The dialog only starts the runtime request; the callback is answered with a
				// denial right after it is shown.
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.appName + " \u8bf7\u6c42\u4f4d\u7f6e\u4fe1\u606f?")
				.setPositiveButton("\u786e\u5b9a", new LocationPermissionListener(this, permissions))
				.setNegativeButton("\u53d6\u6d88", null).create().show();
				// 未获得位置权限时拒绝且不保留, 下次请求重新询问
				callback.invoke(origin, false, false);
				return;
			}
		}
		// Allows the origin and asks WebView to retain the decision, so that origin is not
		// prompted again.
		callback.invoke(origin, true, true);
	}

	@Override
	public View getVideoLoadingProgressView() {
		// An empty frame filling its parent is returned as the view shown while video loads.
		final FrameLayout layout = new FrameLayout(activity);
		layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		activity.showCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		activity.hideCustomView();
	}

	public PageChromeClient(MainActivity activity) {
		this.activity = activity;
	}
}
