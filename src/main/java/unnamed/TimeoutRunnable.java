/*
 * Timeout for a list load. If the task is still running, it hides the loader, shows the no-data
 * toast when the adapter has no songs, and cancels the task with interruption. loadTask must be
 * non-null when this runs.
 */
package unnamed;

import android.os.AsyncTask;

import com.pelnotra.musiconlinev2.R;

final class TimeoutRunnable implements Runnable {
	private TopHitFragment fragment;

	TimeoutRunnable(TopHitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			fragment.activity.hideLoading();
			if (fragment.adapter.songs == null || fragment.adapter.songs.size() == 0) {
				AppUtils.showLongToast(fragment.activity,
						fragment.activity.getResources().getString(R.string.no_song_data));
			}
			fragment.loadTask.cancel(true);
		}
	}
}
