/*
 * Redraws every row of the top-hits list when a player broadcast carries a loading, play or pause
 * action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ypyproductions.utils.StringUtils;

/**
 * The <code>PlaybackBroadcastReceiver</code> handles actions that need
 * to occur on the layout itself.
 */
final class PlaybackBroadcastReceiver extends BroadcastReceiver {
	private TopHitFragment fragment;

	PlaybackBroadcastReceiver(TopHitFragment topHitFragment) {
		this.fragment = topHitFragment;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String mainPackageName	= fragment.activity.getPackageName();
		String action = intent.getStringExtra("action");
		// The action must be one of three names prefixed with the app's package name. An empty or
		// missing extra, or any other action, leaves the list untouched.
		if (!StringUtils.isEmptyString(action)
				&& (action.equals(mainPackageName + ".action.LOADING") ||
							action.equals(mainPackageName + ".action.PLAY") ||
								action.equals(mainPackageName + ".action.PAUSE") )) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
	
}
