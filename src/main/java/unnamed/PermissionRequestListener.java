package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * 权限请求对话框的"确定"按钮点击监听器
 * 用于处理用户点击确定按钮后的权限申请回调
 */
class PermissionRequestListener implements DialogInterface.OnClickListener {
	private final PageChromeClient owner;    // PageChromeClient实例
	private final String[] permissions;      // 需要的权限列表

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 * @param permissions 需要的权限数组
	 */
	PermissionRequestListener(PageChromeClient owner, String[] permissions) {
		this.owner = owner;
		this.permissions = permissions;
	}

	/**
	 * 对话框确定按钮点击回调，重置权限提示标志并请求权限
	 *
	 * @param dialog 对话框对象
	 * @param which 点击的按钮标识
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is reset before requesting, so a later page request can prompt again. Request
		// code 100 is shared with the location and storage requests.
		owner.resetPermissionPrompt();      // 重置权限提示标志
		ActivityCompat.requestPermissions(owner.activity, permissions, 100);
	}
}
