package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * JavaScript Prompt对话框的取消回调监听器
 * 用于处理用户按返回键或点击对话框外部取消对话框的情况
 */
class JsPromptDismissListener implements DialogInterface.OnCancelListener {
	private final PageChromeClient owner;      // PageChromeClient实例
	private final JsPromptResult result;        // JavaScript Prompt结果回调对象

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 * @param result JavaScript Prompt结果回调
	 */
	JsPromptDismissListener(PageChromeClient owner, JsPromptResult result) {
		this.owner = owner;
		this.result = result;
	}

	/**
	 * 对话框取消回调方法
	 * 调用result.cancel()放弃输入
	 *
	 * @param dialog 对话框接口
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Dismissing without a button also returns null to prompt(), matching the cancel button,
		// so the script is never left waiting.
		result.cancel();
	}
}
