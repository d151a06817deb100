/*
 * Handles the player broadcasts the fragment registers for. When the action extra is next,
 * previous or loading, it takes the queue's current track into the fragment and redraws the page.
 * Position and buffer updates are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ypyproductions.utils.StringUtils;

final class PlayingReceiver extends BroadcastReceiver {
    private PlayingArtworkFragment fragment;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String packageName = fragment.activity.getPackageName();
        // The real action travels in the action extra; the intent's own action is the shared
        // broadcast name.
        String action = intent.getStringExtra("action");
        if (!StringUtils.isEmptyString(action) && (action.equals(packageName + ".action.NEXT")
                || action.equals(packageName + ".action.PREVIOUS")
                || action.equals(packageName + ".action.LOADING"))) {
            fragment.track = PlaybackQueue.getInstance().currentTrack;
            fragment.refreshPlayingViews();
        }
    }

    PlayingReceiver(PlayingArtworkFragment fragment) {
        this.fragment = fragment;
    }
}
