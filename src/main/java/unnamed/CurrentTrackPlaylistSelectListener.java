/*
 * Adds the fragment's track, as it is when the pick happens, to the playlist picked in the
 * add-to-playlist dialog.
 */
package unnamed;

final class CurrentTrackPlaylistSelectListener implements OnPlaylistSelectedListener {
    private PlayingArtworkFragment fragment;

    CurrentTrackPlaylistSelectListener(PlayingArtworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlaylistSelected(PlaylistEntry entry) {
        PlaylistDb.create(fragment.activity).addSongIfAbsent(entry.id, fragment.track.trackId);
    }
}
