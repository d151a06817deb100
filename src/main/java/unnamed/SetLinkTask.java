package unnamed;

import com.pelnotra.musiconlinev2.MainActivity;
import com.ypyproductions.task.IDBTaskListener;

import java.lang.ref.WeakReference;

public final class SetLinkTask implements IDBTaskListener {

	private MainActivity activity;
	
	private String result;
	
	private WeakReference activityRef;
	
	public SetLinkTask(MainActivity activity, MainActivity activityRef) {
		this.activity = activity;
		this.activityRef = new WeakReference(activityRef);
	}

	@Override
	public final void onDoInBackground() {
		activityRef.get();
		
		result = MainActivity.fetchServerKey();
	}

	@Override
	public final void onPostExcute() {
		// Stores the key only when it is non-null and non-empty. Otherwise the previous serverKey
		// stays.
		if (!(result == null) && !result.equals("")) {
			activity.playbackManager.serverKey = result;
		}
	}

	@Override
	public final void onPreExcute() {
	}
}
