/*
 * Handles the new-playlist button during multi-select. It closes the playlist picker and opens a
 * name dialog, whose confirm adds the checked songs.
 */
package unnamed;

import android.view.View;

final class NewPlaylistClickListener implements View.OnClickListener {
    /**
     * Package-visible so that NewPlaylistConfirmListener can reach the fragment.
     */
    final FavoriteFragment fragment;
    private AddToPlaylistDialog dialog;

    NewPlaylistClickListener(FavoriteFragment fragment, AddToPlaylistDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        PlaylistNameDialog nameDialog = PlaylistNameDialog.create(fragment.mainActivity, 2);
        nameDialog.show();
        nameDialog.callback = new NewPlaylistConfirmListener(this, nameDialog);
    }
}
