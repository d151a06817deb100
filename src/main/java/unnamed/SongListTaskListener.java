/*
 * Loads the top-hit list for TopHitFragment as a DBTask listener. Before the run it shows the
 * loader unless keepLoading is set, and it counts the attempt in offset. In the background it
 * fetches the chart into storage and refills the fragment's items from TopHitDb. Afterwards it
 * ends the refresh state and then shows the songs or a toast, or starts a second load for "us"
 * when the list came back empty. The country is captured at construction, so a later change to
 * countryCode does not affect a task that is already running.
 */
package unnamed;

import android.content.Context;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;
import com.ypyproductions.task.IDBTaskListener;
import com.ypyproductions.utils.ApplicationUtils;

import java.lang.ref.WeakReference;

final class SongListTaskListener implements IDBTaskListener {
	private final String genre;
	private final WeakReference activityRef;
	private final boolean keepLoading;
	private final int extraCount;
	private TopHitFragment owner;

	SongListTaskListener(TopHitFragment owner, MainActivity activity, boolean keepLoading, int extraCount) {
		this.owner = owner;
		this.keepLoading = keepLoading;
		this.genre = owner.countryCode;
		this.extraCount = extraCount;
		activityRef = new WeakReference<>(activity);
	}

	@Override
	public final void onPreExcute() {
		if (!keepLoading) {
			((MainActivity) activityRef.get()).showLoading();
		}

		// offset gates the fallback below. Starting from 0, a first empty load leaves offset at 1
		// and retries with us; that retry raises it to 2, so a second empty result shows the
		// no-data toast.
		owner.offset++;
	}

	@Override
	public final void onDoInBackground() {
		// Offline, nothing is fetched and items keep their contents.
		if (ApplicationUtils.isOnline((Context) activityRef.get())) {
			// Asks for what is already listed plus extraCount, e.g. 20 listed with an extraCount of 20
			// requests 40.
			int limit = owner.items.size() + extraCount;

			if (genre.equals("world".toLowerCase())) {
				((MainActivity) activityRef.get()).chartFetcher.fetchWorldChart((Context)
						activityRef.get(), 0, limit);
			} else {
				ChartFetcher.fetchTracksByCountry((Context) activityRef.get(), genre, 0, limit,
						true);
			}

			owner.items.clear();
			owner.items.addAll(TopHitDb.create(owner.activity).getTopHits(genre,
					limit));
		}
	}

	@Override
	public final void onPostExcute() {
		if (owner.loading) {
			owner.loading = false;
			owner.refreshLayout.setRefreshing(false);
		}

		// Offline hides the loader and shows a toast unless the activity is finishing.
		if (!ApplicationUtils.isOnline((Context) activityRef.get()) && !((MainActivity)
				activityRef.get()).isFinishing()) {
			((MainActivity) activityRef.get()).hideLoading();
			AppUtils.showShortToast((Context) activityRef.get(), ((MainActivity)
					activityRef.get()).getString(R.string.cannot_connect_internet));
		} else {
			((MainActivity) activityRef.get()).hideLoading();

			if ((owner.items == null || owner.items.size() == 0) && owner.offset < 2) {
				owner.countryCode = "us";
				owner.loadItems(false, owner.pageSize);
			} else {
				if (owner.items != null && owner.items.size() != 0) {
					owner.adapter.setSongs(owner.items);
					owner.recyclerView.swapAdapter(owner.adapter, false);
				} else {
					AppUtils.showLongToast(owner.activity, owner.activity.getResources()
							.getString(R.string.no_song_data));
				}

				owner.scrollToPosition(0);
			}
		}
	}
}
