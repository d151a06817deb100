/*
 * Refreshes the now-playing list when the player reports a state change. It reads the action extra
 * from the broadcast and, when that equals the package name plus .action.PLAY, .action.PAUSE or
 * .action.LOADING, has the fragment's adapter redraw every row; an empty or other action is
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ypyproductions.utils.StringUtils;

final class PlayerStateReceiver extends BroadcastReceiver {
    private NowPlayingFragment fragment;

    PlayerStateReceiver(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Example: for a package named a.b, only the extras a.b.action.PLAY, a.b.action.PAUSE and
        // a.b.action.LOADING trigger a refresh.
        String packageName = this.fragment.activity.getPackageName();
        String action = intent.getStringExtra("action");

        if(!StringUtils.isEmptyString(action)) {
            if(action.equals(packageName + ".action.PLAY")
                    || (action.equals(packageName + ".action.PAUSE"))
                    || (action.equals(packageName + ".action.LOADING"))) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
