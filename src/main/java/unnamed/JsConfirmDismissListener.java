package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JavaScript Confirm对话框的取消回调监听器
 * 用于处理用户按返回键或点击对话框外部取消对话框的情况
 */
class JsConfirmDismissListener implements DialogInterface.OnCancelListener {
	private final PageChromeClient owner;      // PageChromeClient实例
	private final JsResult result;              // JavaScript结果回调对象

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 * @param result JavaScript结果回调（用于cancel()调用）
	 */
	JsConfirmDismissListener(PageChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	/**
	 * 对话框取消回调方法
	 * 调用result.cancel()向JavaScript返回取消结果
	 *
	 * @param dialog 对话框接口
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// The back key or an outside touch resolves as false, the same as the cancel button, so
		// the script never waits on a closed dialog.
		result.cancel();
	}
}
