/*
 * Confirm handler for the playlist name dialog opened from the player page. It closes the dialog
 * and adds the fragment's current track to the playlist returned by getFirstPlaylist.
 */
package unnamed;

final class PlaylistAddCallback implements ConfirmOnlyCallback {
    private PlaylistNameDialog dialog;
    private PlaylistClickListener parentListener;

    PlaylistAddCallback(PlaylistClickListener parentListener, PlaylistNameDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        PlaylistEntry entry = PlaylistDb.create(parentListener.fragment.activity).getFirstPlaylist();
        PlaylistDb.create(parentListener.fragment.activity).addSongIfAbsent(entry.id, parentListener.fragment.track.trackId);
    }
}
