/*
 * Adds every checked favorite to the playlist picked in the add-to-playlist dialog, then leaves
 * edit mode; when nothing is checked the database call is skipped.
 */
package unnamed;

import java.util.List;

final class FavoriteCheckedPlaylistSelectListener implements OnPlaylistSelectedListener {
    private FavoriteFragment fragment;

    FavoriteCheckedPlaylistSelectListener(FavoriteFragment favoriteFragment) {
        this.fragment = favoriteFragment;
    }

    @Override
    public final void onPlaylistSelected(PlaylistEntry playlist) {
        // Taken before edit mode ends, since setActionBarMode(false) clears the checked items.
        List<TrackInfo> checkedSongs = fragment.adapter.getCheckedSongs();
        if (checkedSongs.size() > 0) {
            PlaylistDb.create(fragment.mainActivity).addSongsIfAbsent(playlist.id, checkedSongs);
        }
        fragment.setEditVisibility(false);
        fragment.setActionBarMode(false);
    }
}
