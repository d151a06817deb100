/*
 * Handles taps on the now-playing list: for any tapped view it asks the activity to play the queue
 * entry at that row position, then hides the track info.
 */
package unnamed;

import android.view.View;

final class NowPlayingItemListener implements OnItemClickListener {
    private NowPlayingFragment fragment;

    NowPlayingItemListener(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position, View view) {
        switch (view.getId()) {
            default:
                fragment.activity.playTrackAt(position);
                fragment.activity.setTrackInfoVisible(false);
                break;
        }
    }
}
