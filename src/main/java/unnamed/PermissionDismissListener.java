package unnamed;

import android.content.DialogInterface;

/**
 * 权限请求对话框的取消回调监听器
 * 用于处理用户按返回键或点击对话框外部取消对话框的情况
 */
class PermissionDismissListener implements DialogInterface.OnCancelListener {
	private final PageChromeClient owner;    // PageChromeClient实例

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 */
	PermissionDismissListener(PageChromeClient owner) {
		this.owner = owner;
	}

	/**
	 * 对话框取消回调，重置权限提示标志
	 *
	 * @param dialog 对话框对象
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Without this reset, a dismissed prompt would block every later camera/audio prompt.
		owner.resetPermissionPrompt();      // 重置权限提示标志
	}
}
