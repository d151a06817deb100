package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ypyproductions.utils.StringUtils;

/**
 * Refreshes the playing screen when the player reports next, previous or loading.
 */
final class PlayingReceiver extends BroadcastReceiver {
    private PlayingFragment2 fragment;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = fragment.activity.getPackageName();
        String actionType = intent.getStringExtra("action");
        // Only these three action types change the view; an empty or missing type, or any other
        // type, is ignored.
        if (!StringUtils.isEmptyString(actionType) && (actionType.equals(action + ".action" +
                ".NEXT") || actionType.equals(action + ".action" + ".PREVIOUS") || actionType
                .equals(action + ".action" + ".LOADING"))) {
            // Takes the queue's track object directly, not the stored record.
            fragment.track = PlaybackQueue.getInstance().currentTrack;
            fragment.refreshPlayingViews();
        }
    }

    PlayingReceiver(PlayingFragment2 fragment) {
        this.fragment = fragment;
    }
}
