/*
 * Queues the confirmed download with the system DownloadManager. The file is saved into the public
 * downloads folder under the guessed file name, and the returned id is stored on the shared
 * PageDownloadListener.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

class DownloadStartListener implements DialogInterface.OnClickListener {
	private final DownloadConfirmTask task;
	private final String url;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.allowScanningByMediaScanner();
			request.setTitle(task.task.owner.fileName);
			// The suffix check matches exactly two spellings: app.apk and app.APK get the
			// package-archive type, but app.Apk does not.
			if (task.task.owner.fileName.endsWith(".apk")
			|| task.task.owner.fileName.endsWith(".APK")) {
				request.setMimeType("application/vnd.android.package-archive");
			}
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(true);
			request.setVisibleInDownloadsUi(true);
			request.setAllowedOverMetered(true);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, task.task.owner.fileName);
			final DownloadManager manager = (DownloadManager) task.task.owner.activity.getSystemService(Context.DOWNLOAD_SERVICE);
			// The id from enqueue is kept on the owner, and a later download overwrites it.
			task.task.owner.downloadId = manager.enqueue(request);
			Toast.makeText(task.task.owner.activity.getApplication(), "\u5f00\u59cb\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(task.task.owner.activity.getApplication(), "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
	}

	DownloadStartListener(DownloadConfirmTask task, String url) {
		this.task = task;
		this.url = url;
	}
}
