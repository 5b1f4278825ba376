/*
 * Receives WebView download requests and splits them by scheme. http and https links get a decoded
 * file name and start FileSizeTask on a new thread, which leads to the confirm dialog and
 * DownloadManager. Other links go to the activity's inline handlers once storage permission is
 * held. fileSize, fileName and downloadId are shared with those task classes, and each new
 * download overwrites them.
 */
package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import java.net.URLDecoder;

import mt.webapp.MainActivity;

public class PageDownloadListener implements DownloadListener {
	final MainActivity activity;
	String fileSize;
	String fileName;
	long downloadId;

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				final String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
				// Without permission, only the request dialog is shown, and this call does not go
				// on to handle the URL.
				if (activity.lacksPermission(permissions)) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(activity.appName + " \u8bf7\u6c42\u4fdd\u5b58\u6587\u4ef6?")
					.setPositiveButton("\u786e\u5b9a", new StoragePermissionListener(this, permissions))
					.setNegativeButton("\u53d6\u6d88", null).create().show();
				} else {
					handleInlineUrl(url);
				}
			} else {
				handleInlineUrl(url);
			}
		} else {
			// A percent-encoded guessed name such as my%20file.pdf is then decoded to my file.pdf;
			// if decoding fails, the encoded name is kept.
			fileName = URLUtil.guessFileName(url, contentDisposition, null);
			try {
				fileName = URLDecoder.decode(fileName, "UTF-8");
			} catch (Exception ignored) {}
			// The size lookup does network I/O, so it runs on its own thread instead of the
			// calling one.
			new Thread(new FileSizeTask(this, url)).start();
		}
	}

	// 处理 data: 与 blob: 形式的链接
	private void handleInlineUrl(String url) {
		final int n = url.length();
        // The length check needs at least one character after the five-character prefix, so a bare
        // data: is ignored; any other scheme is ignored as well.
        if (n > 5 && url.startsWith("data:")) {
			activity.saveDataUrl(url);
		} else if (n > 5 && url.startsWith("blob:")) {
			activity.blob(url);
		}
	}

	public PageDownloadListener(MainActivity activity) {
		this.activity = activity;
	}
}
