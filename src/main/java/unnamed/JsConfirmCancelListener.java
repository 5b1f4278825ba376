package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JavaScript Confirm对话框的"取消"按钮点击监听器
 * 用于处理用户点击取消按钮后的回调逻辑，向JavaScript返回取消结果
 */
class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	private final PageChromeClient owner;      // PageChromeClient实例
	private final JsResult result;              // JavaScript结果回调对象

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 * @param result JavaScript结果回调（用于cancel()调用）
	 */
	JsConfirmCancelListener(PageChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	/**
	 * 对话框取消按钮的点击事件处理方法
	 * 调用result.cancel()向JavaScript返回取消结果
	 *
	 * @param dialog 对话框接口
	 * @param which 点击的按钮标识
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() makes the page's confirm() call return false. With no answer at all, the script
		// would stay waiting.
		result.cancel();
	}
}
