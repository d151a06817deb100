package unnamed;

import com.pelnotra.musiconlinev2.MainActivity;

/**
 * Shows the bottom bar and the track info panel again.
 */
final class ToggleMainRunnable implements Runnable {
	private TopHitFragment fragment;

	ToggleMainRunnable(TopHitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		MainActivity.setBottomBarVisible(true);
		fragment.activity.setTrackInfoVisible(true);
	}
}
