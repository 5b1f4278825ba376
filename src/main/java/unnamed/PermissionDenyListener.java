package unnamed;

import android.content.DialogInterface;

/**
 * 权限请求对话框的"取消"按钮点击监听器
 * 用于处理用户拒绝权限后重置标志
 */
class PermissionDenyListener implements DialogInterface.OnClickListener {
	private final PageChromeClient owner;    // PageChromeClient实例

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 */
	PermissionDenyListener(PageChromeClient owner) {
		this.owner = owner;
	}

	/**
	 * 对话框取消按钮点击回调，重置权限提示标志
	 *
	 * @param dialog 对话框对象
	 * @param which 点击的按钮标识
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Re-enables the camera/audio prompt so the next page request can show it again.
		owner.resetPermissionPrompt();      // 重置权限提示标志
	}
}
