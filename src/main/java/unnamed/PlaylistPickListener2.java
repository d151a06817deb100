package unnamed;

/**
 * Adds the current track to whichever existing playlist the user picked.
 */
final class PlaylistPickListener2 implements OnPlaylistSelectedListener {
    private PlayingArtworkFragment fragment;

    PlaylistPickListener2(PlayingArtworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlaylistSelected(PlaylistEntry entry) {
        PlaylistDb.create(fragment.activity).addSongIfAbsent(entry.id, fragment.track.trackId);
    }
}
