package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JavaScript Confirm对话框的"确定"按钮点击监听器
 * 用于处理用户点击确定对话框后的回调
 */
class JsConfirmOkListener implements DialogInterface.OnClickListener {
	private final PageChromeClient owner;     // PageChromeClient实例
	private final JsResult result;             // JavaScript结果回调

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 * @param result JavaScript结果回调（用于confirm()调用）
	 */
	JsConfirmOkListener(PageChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	/**
	 * 对话框确定按钮的点击事件处理方法
	 * 调用result.confirm()继续执行JavaScript代码
	 *
	 * @param dialog 对话框接口
	 * @param which 点击的按钮标识
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// confirm() makes the page's confirm() call return true and lets the script continue past
		// the dialog.
		result.confirm();                   // 继续执行JavaScript
	}
}
