/*
 * Looks up a download's size over the network on a background thread and formats it into a unit
 * string on the shared PageDownloadListener. It then posts DownloadConfirmTask to the UI thread.
 * The dialog is shown on both the success path and the exception path.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

class FileSizeTask implements Runnable {
	final PageDownloadListener owner;
	private final String url;
	private int contentLength;

	@Override
	public void run() {
		try {
			owner.fileSize = filesize(url);
			// If filesize returned null after a connection error, parsing throws, and the catch
			// still shows the dialog with owner.fileSize left null.
			long fileSize = Long.parseLong(owner.fileSize);
			formatFileSize(fileSize);
		} catch (Exception e) {
			e.printStackTrace();
			showConfirmDialog();
		}
	}

	// 通过连接获取文件长度
	public String filesize(String url) {
		String str = null;
		HttpURLConnection conn = null;
		try {
			contentLength = 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength gives -1 when the server sends no length, and formatFileSize turns
			// that into the unknown label.
			contentLength = conn.getContentLength();
			str = String.valueOf(contentLength);
		} catch (Exception e) {
			e.printStackTrace();
			contentLength = 0;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return str;
	}

	public void formatFileSize(long n) {
		final DecimalFormat decimal = new DecimalFormat("#.00");
		String str;
		// Units step by 1024: 1536 gives 1.50KB, 5242880 gives 5.00MB, and values from
		// 1024*1024*1024 upward are shown in GB.
		if (n < 0) {
			str = "\u672a\u77e5";
		} else if (n < 1024) {
			str = decimal.format((double) n) + "B";
		} else {
			final int i = 1024 * 1024;
			if (n < i) {
				str = decimal.format((double) n / 1024) + "KB";
			} else if (n < i * (long) 1024) {
				str = decimal.format((double) n / i) + "MB";
			} else {
				str = decimal.format((double) n / (i * (long) 1024)) + "GB";
			}
		}
		// Replaces the raw number that run stored with the formatted text before the dialog reads
		// it.
		owner.fileSize = str;
		showConfirmDialog();
	}

	// 在界面线程弹出下载确认框
	public void showConfirmDialog() {
		owner.activity.runOnUiThread(new DownloadConfirmTask(this, url));
	}

	FileSizeTask(PageDownloadListener owner, String url) {
		this.owner = owner;
		this.url = url;
	}
}
