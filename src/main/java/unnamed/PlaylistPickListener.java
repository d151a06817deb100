/*
 * Adds the one track at the position captured from the popup, by trackId, to the playlist chosen
 * in the add-to-playlist dialog.
 */
package unnamed;

final class PlaylistPickListener implements OnPlaylistSelectedListener {
    private FavoriteFragment fragment;
    private int position;

    PlaylistPickListener(FavoriteFragment favoriteFragment, int position) {
        this.fragment = favoriteFragment;
        this.position = position;
    }

    @Override
    public final void onPlaylistSelected(PlaylistEntry playlist) {
        PlaylistDb.create(fragment.mainActivity).addSongIfAbsent(playlist.id, fragment.adapter.songs.get(position).trackId);
    }
}
