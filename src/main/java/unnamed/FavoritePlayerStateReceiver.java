/*
 * Redraws the favorites list when the player reports loading, play or pause, so the row states
 * follow playback. FavoriteFragment registers it in onResume and removes it in onPause.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ypyproductions.utils.StringUtils;

final class FavoritePlayerStateReceiver extends BroadcastReceiver {
    private FavoriteFragment fragment;

    FavoritePlayerStateReceiver(FavoriteFragment favoriteFragment) {
        fragment = favoriteFragment;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        String packageName = fragment.mainActivity.getPackageName();
        String action = intent.getStringExtra("action");
        if (!StringUtils.isEmptyString(action)) {
            // Each action name is the package name plus a suffix, the same pattern the fragment
            // uses to build its filter action.
            if (action.equals(packageName + ".action.LOADING") || action.equals(packageName + ".action.PLAY") || action.equals(packageName + ".action.PAUSE")) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
