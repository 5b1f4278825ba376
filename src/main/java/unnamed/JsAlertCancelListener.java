package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JavaScript Alert对话框的取消回调监听器
 * 用于处理用户按返回键或点击对话框外部取消对话框的情况
 */
class JsAlertCancelListener implements DialogInterface.OnCancelListener {
	private final PageChromeClient owner;     // PageChromeClient实例
	private final JsResult result;             // JavaScript结果回调

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 * @param result JavaScript结果回调
	 */
	JsAlertCancelListener(PageChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	/**
	 * 对话框取消回调
	 * 通知JavaScript对话框已取消
	 *
	 * @param dialog 对话框对象
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// The page's alert() call waits until result is answered, so a back-key or outside-touch
		// dismissal must resolve it as well.
		result.cancel();                    // 取消JS警告
	}
}
