/*
 * Finishes the new-playlist path for the checked favorites. It closes the name dialog and takes
 * the playlist returned by getFirstPlaylist. It then adds the checked songs to that playlist, if
 * there are any, and leaves edit mode.
 */
package unnamed;

import java.util.List;

final class NewPlaylistConfirmListener implements ConfirmOnlyCallback {
    private NewPlaylistClickListener clickListener;
    private PlaylistNameDialog dialog;

    NewPlaylistConfirmListener(NewPlaylistClickListener clickListener, PlaylistNameDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        PlaylistEntry playlistEntry = PlaylistDb.create(clickListener.fragment.mainActivity).getFirstPlaylist();
        long playlistId = playlistEntry.id;
        // Read before setActionBarMode(false) clears the checks; adding is skipped when nothing is
        // checked.
        List<TrackInfo> checkedSongs = clickListener.fragment.adapter.getCheckedSongs();
        if (checkedSongs.size() > 0) {
            PlaylistDb.create(clickListener.fragment.mainActivity).addSongsIfAbsent(playlistId, checkedSongs);
        }
        clickListener.fragment.setEditVisibility(false);
        clickListener.fragment.setActionBarMode(false);
    }
}
