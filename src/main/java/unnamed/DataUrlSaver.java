/*
 * Wraps one call to the activity's saveDataUrl with a fixed string, so the call can be posted and
 * run later on another thread.
 */
package unnamed;

import mt.webapp.MainActivity;

public class DataUrlSaver implements Runnable {
	private final MainActivity activity;
	private final String data;

	@Override
	public void run() {
		activity.saveDataUrl(data);
	}

	public DataUrlSaver(MainActivity activity, String data) {
		this.activity = activity;
		this.data = data;
	}
}
