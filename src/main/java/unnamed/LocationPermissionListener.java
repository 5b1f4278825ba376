package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * 位置权限请求对话框的"确定"按钮点击监听器
 * 用于处理用户点击确定按钮后的位置权限申请回调
 */
class LocationPermissionListener implements DialogInterface.OnClickListener {
	private final PageChromeClient owner;    // PageChromeClient实例
	private final String[] permissions;      // 需要的权限列表（精确位置、大致位置、位置额外命令）

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 * @param permissions 位置相关的权限数组
	 */
	LocationPermissionListener(PageChromeClient owner, String[] permissions) {
		this.owner = owner;
		this.permissions = permissions;
	}

	/**
	 * 对话框确定按钮点击回调，触发权限申请流程
	 *
	 * @param dialog 对话框对象
	 * @param which 点击的按钮标识
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 100 is the request code that the activity's permission-result callback receives. The
		// same code is used for the camera/audio and storage requests.
		ActivityCompat.requestPermissions(owner.activity, permissions, 100);
	}
}
