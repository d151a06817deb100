/*
 * Handles the answer to the delete prompt on the favorites screen. On confirm it unmarks every
 * checked track as favorite, saves each one, leaves edit mode and reloads the list; on cancel it
 * only leaves edit mode.
 */
package unnamed;

import java.util.List;

final class ConfirmClearListener implements ConfirmCallback {

    private FavoriteFragment favoriteFragment;

    ConfirmClearListener(FavoriteFragment favoriteFragment) {
        this.favoriteFragment = favoriteFragment;
    }

    @Override
    public final void onConfirm() {
        // Read before setActionBarMode(false), which clears the adapter's checked items; the
        // reload then drops these tracks, because loadFavorites reads only rows still marked
        // favorite.
        List<TrackInfo> checkedSongs = favoriteFragment.adapter.getCheckedSongs();
        for (TrackInfo track : checkedSongs) {
            track.favorite = false;
        }
        TopHitDb topHitDb = TopHitDb.create(favoriteFragment.mainActivity);
        for (TrackInfo track : checkedSongs) {
            SongDb.create(topHitDb.context).update(track);
        }
        favoriteFragment.setEditVisibility(false);
        favoriteFragment.setActionBarMode(false);
        favoriteFragment.loadFavorites();
    }

    @Override
    public final void onCancel() {
        favoriteFragment.setEditVisibility(false);
        favoriteFragment.setActionBarMode(false);
    }

}
