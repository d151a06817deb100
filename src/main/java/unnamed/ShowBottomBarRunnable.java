/*
 * When run, makes the main activity's bottom bar visible and shows the track info on the
 * fragment's activity.
 */
package unnamed;

import com.pelnotra.musiconlinev2.MainActivity;

final class ShowBottomBarRunnable implements Runnable {
	private TopHitFragment fragment;

	ShowBottomBarRunnable(TopHitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		MainActivity.setBottomBarVisible(true);
		fragment.activity.setTrackInfoVisible(true);
	}
}
