/*
 * Confirm handler for the playlist name dialog opened from a top-hit row. It closes the dialog,
 * then adds the song at the row's position in the fragment's adapter to the playlist returned by
 * getFirstPlaylist.
 */
package unnamed;

final class ConfirmAddCallback implements ConfirmOnlyCallback {
	private PlaylistNameDialog dialog;
	private TopHitNewPlaylistClickListener parentListener;

	ConfirmAddCallback(TopHitNewPlaylistClickListener parentListener, PlaylistNameDialog dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public final void onConfirm() {
		dialog.dismiss();
		PlaylistEntry entry = PlaylistDb.create(parentListener.fragment.activity).getFirstPlaylist();
		PlaylistDb.create(parentListener.fragment.activity).addSongIfAbsent(entry.id, parentListener.fragment.adapter
				.songs.get(parentListener.position).trackId);
	}
}
