/*
 * Task callback that fetches a server key in the background and then puts it into the activity's
 * chart fetcher. onDoInBackground saves the result in serverKey. onPostExcute reads that field, so
 * it needs onDoInBackground to have run first.
 */
package unnamed;

import com.pelnotra.musiconlinev2.MainActivity;
import com.ypyproductions.task.IDBTaskListener;

import java.lang.ref.WeakReference;

public final class SetLinkTask implements IDBTaskListener {

	private MainActivity activity;
	
	private String serverKey;
	
	private WeakReference activityRef;
	
	public SetLinkTask(MainActivity activity, MainActivity weakActivity) {
		this.activity = activity;
		this.activityRef = new WeakReference(weakActivity);
	}

	@Override
	public final void onDoInBackground() {
		activityRef.get();
		
		// The result is handed over through the field rather than returned, because the two steps
		// run as separate callbacks.
		serverKey = MainActivity.fetchServerKey();
	}

	@Override
	public final void onPostExcute() {
		// Stores the key only when it is non-null and non-empty. Otherwise the fetcher's serverKey
		// stays.
		if (!(serverKey == null) && !serverKey.equals("")) {
			activity.chartFetcher.serverKey = serverKey;
		}
	}

	@Override
	public final void onPreExcute() {
	}
}
