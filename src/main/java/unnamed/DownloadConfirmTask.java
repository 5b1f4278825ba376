/*
 * Builds and shows the download confirmation dialog. FileSizeTask posts it to the UI thread after
 * the size lookup, and it reads the file name and size already stored on the shared
 * PageDownloadListener.
 */
package unnamed;

import android.app.AlertDialog;

class DownloadConfirmTask implements Runnable {
	final FileSizeTask task;
	private final String url;

	@Override
	public void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(task.owner.activity);
		builder.setTitle("\u6587\u4ef6\u4e0b\u8f7d");
		builder.setMessage("\u6587\u4ef6\u540d\u79f0:" + task.owner.fileName + "\n\n\u6587\u4ef6\u5927\u5c0f:" + task.owner.fileSize);
		// Only the positive button starts the download; the negative button has no listener and
		// just closes the dialog.
		builder.setPositiveButton("\u786e\u5b9a", new DownloadStartListener(this, url));
		builder.setNegativeButton("\u53d6\u6d88", null);
		builder.show();
	}

	DownloadConfirmTask(FileSizeTask task, String url) {
		this.task = task;
		this.url = url;
	}
}
