package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JavaScript Alert对话框的"确定"按钮点击监听器
 * 用户点击"确定"后继续执行JavaScript代码
 */
class JsAlertConfirmListener implements DialogInterface.OnClickListener {
	private final PageChromeClient owner;     // PageChromeClient实例
	private final JsResult result;             // JavaScript结果回调

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 * @param result JavaScript结果回调
	 */
	JsAlertConfirmListener(PageChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	/**
	 * 对话框"确定"按钮点击回调
	 * 通知JavaScript继续执行
	 *
	 * @param dialog 对话框对象
	 * @param which 点击的按钮标识
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Answering result is required, because the page's alert() call does not return until
		// confirm() or cancel() is called.
		result.confirm();                   // 通知JS继续执行
	}
}
