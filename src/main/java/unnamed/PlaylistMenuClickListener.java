/*
 * Handles the new-playlist button reached from one track's popup. It closes the picker, hides the
 * keyboard and opens a name dialog, whose confirm adds that one track.
 */
package unnamed;

import android.view.View;

final class PlaylistMenuClickListener implements View.OnClickListener {
    final FavoriteFragment fragment;
    private AddToPlaylistDialog dialog;
    /**
     * Index into the adapter's songs, captured when the popup item was clicked;
     * PlaylistDialogListener reads it.
     */
    final int position;

    PlaylistMenuClickListener(FavoriteFragment favoriteFragment, AddToPlaylistDialog dialog, int position) {
        fragment = favoriteFragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        AppUtils.hideKeyboard(fragment.mainActivity);
        PlaylistNameDialog nameDialog = PlaylistNameDialog.create(fragment.mainActivity, 2);
        nameDialog.show();
        nameDialog.callback = new PlaylistDialogListener(this, nameDialog);
    }
}
