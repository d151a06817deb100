/*
 * Handles the new-playlist button of the player page's add-to-playlist dialog. It closes that
 * dialog, opens a playlist name dialog and sets PlaylistAddCallback as the new dialog's callback.
 */
package unnamed;

import android.view.View;

final class PlaylistClickListener implements View.OnClickListener {
    private AddToPlaylistDialog dialog;
    final PlayingArtworkFragment fragment;

    PlaylistClickListener(PlayingArtworkFragment fragment, AddToPlaylistDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        PlaylistNameDialog inputDialog = PlaylistNameDialog.create(fragment.activity, 2);
        inputDialog.show();
        inputDialog.callback = new PlaylistAddCallback(this, inputDialog);
    }
}
