/*
 * Gives focus to one input field and asks the input method to show the soft keyboard for it.
 * Because it is a Runnable, it can be posted to run later instead of at once.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import mt.webapp.MainActivity;

public class FocusEditTextRunnable implements Runnable {
	private final MainActivity activity;
	private final EditText input;

	@Override
	public void run() {
		input.requestFocus();
		final InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a soft request that the system may decline.
		manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
	}

	public FocusEditTextRunnable(MainActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}
}
