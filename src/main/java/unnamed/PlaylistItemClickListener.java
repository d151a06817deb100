/*
 * Handles a tap on a playlist row in AddToPlaylistDialog by passing that entry to the dialog's
 * selection listener, if any, and then closing the dialog.
 */
package unnamed;

import android.view.View;

final class PlaylistItemClickListener implements OnItemClickListener {

    private AddToPlaylistDialog dialog;

    PlaylistItemClickListener(AddToPlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(int position, View view) {
        // The position indexes the adapter's items directly, and each item must be a
        // PlaylistEntry.
        PlaylistEntry item = (PlaylistEntry) dialog.playlistAdapter.items.get(position);

        if (dialog.playlistSelectedListener != null) {
            dialog.playlistSelectedListener.onPlaylistSelected(item);
        }

        // Dismisses even when no listener is set.
        dialog.dismiss();
    }
}
