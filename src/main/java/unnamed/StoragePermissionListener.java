/*
 * Answers the storage prompt's confirm button by starting the runtime request for the permissions
 * it was given, with request code 100. It does not resume the download itself.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class StoragePermissionListener implements DialogInterface.OnClickListener {
	private final PageDownloadListener owner;
	private final String[] permissions;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityCompat.requestPermissions(owner.activity, permissions, 100);
	}

	StoragePermissionListener(PageDownloadListener owner, String[] permissions) {
		this.owner = owner;
		this.permissions = permissions;
	}
}
