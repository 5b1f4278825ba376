package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * JavaScript Prompt对话框的"取消"按钮点击监听器
 * 用于处理用户点击取消按钮后的回调，放弃输入
 */
class JsPromptCancelListener implements DialogInterface.OnClickListener {
	private final PageChromeClient owner;      // PageChromeClient实例
	private final JsPromptResult result;        // JavaScript Prompt结果回调对象

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 * @param result JavaScript Prompt结果回调
	 */
	JsPromptCancelListener(PageChromeClient owner, JsPromptResult result) {
		this.owner = owner;
		this.result = result;
	}

	/**
	 * 对话框取消按钮的点击事件处理方法
	 * 调用result.cancel()放弃输入
	 *
	 * @param dialog 对话框接口
	 * @param which 点击的按钮标识
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() makes the page's prompt() call return null, whatever text has been typed into
		// the field.
		result.cancel();
	}
}
