package unnamed;

/**
 * The <code>TopHitSongPlaylistSelectListener</code> is a class that implements the OnPlaylistSelectedListener
 * for adding the song of the clicked adapter item to the selected playlist
 */
final class TopHitSongPlaylistSelectListener implements OnPlaylistSelectedListener {
	private TopHitFragment fragment;
	private int position;

	TopHitSongPlaylistSelectListener(TopHitFragment topHitFragment, int position) {
		this.fragment = topHitFragment;
		this.position = position;
	}
	
	@Override
	public final void onPlaylistSelected(PlaylistEntry playlistEntry) {
		// Adds only the song of the row whose popup opened the dialog, not the checked songs.
		TrackInfo track = fragment.adapter.songs.get(position);
		PlaylistDb.create(fragment.activity).addSongIfAbsent(playlistEntry.id, track.trackId);
	}		
};
