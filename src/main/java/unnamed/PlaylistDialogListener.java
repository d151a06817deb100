/*
 * Finishes the new-playlist path for one track from the popup. It closes the name dialog and adds
 * the track at the stored position, by trackId, to the playlist returned by getFirstPlaylist; edit
 * mode is left untouched.
 */
package unnamed;

final class PlaylistDialogListener implements ConfirmOnlyCallback {
    private PlaylistMenuClickListener clickListener;
    private PlaylistNameDialog dialog;

    PlaylistDialogListener(PlaylistMenuClickListener clickListener, PlaylistNameDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        PlaylistEntry playlistEntry = PlaylistDb.create(clickListener.fragment.mainActivity).getFirstPlaylist();
        long playlistId = playlistEntry.id;
        PlaylistDb.create(clickListener.fragment.mainActivity).addSongIfAbsent(playlistId, clickListener.fragment.adapter.songs.get(clickListener.position).trackId);
    }
}
