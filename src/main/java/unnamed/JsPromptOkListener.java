package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * JavaScript Prompt对话框的"确定"按钮点击监听器
 * 用于处理用户点击确定对话框后的回调，接收用户输入
 */
class JsPromptOkListener implements DialogInterface.OnClickListener {
	private final PageChromeClient owner;      // PageChromeClient实例
	private final JsPromptResult result;        // JavaScript Prompt结果回调对象
	private final EditText input;               // 编辑框组件，接收用户输入

	/**
	 * 构造函数
	 *
	 * @param owner PageChromeClient实例
	 * @param result JavaScript Prompt结果回调
	 * @param input 编辑框组件
	 */
	JsPromptOkListener(PageChromeClient owner, JsPromptResult result, EditText input) {
		this.owner = owner;
		this.result = result;
		this.input = input;
	}

	/**
	 * 对话框确定按钮的点击事件处理方法
	 * 获取编辑框中的输入文本并通过result.confirm()返回给JavaScript
	 *
	 * @param dialog 对话框接口
	 * @param which 点击的按钮标识
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read at click time, so it includes edits made after the dialog opened. An
		// empty field returns an empty string, not null.
		result.confirm(input.getText().toString());    // 获取输入文本并继续执行JavaScript
	}
}
