package unnamed;

import mt.webapp.MainActivity;

public class StorageStringRunnable implements Runnable {
	private final MainActivity activity;
	private final String data;

	@Override
	public void run() {
		activity.saveDataUrl(data);
	}

	public StorageStringRunnable(MainActivity activity, String data) {
		this.activity = activity;
		this.data = data;
	}
}
