/*
 * Handles the "new playlist" button of the recents add-to-playlist dialog. It closes that dialog
 * and opens a playlist-name dialog, whose confirm is routed to NewPlaylistDialogListener through
 * this listener's fragment field.
 */
package unnamed;

import android.view.View;

final class RecentsNewPlaylistClickListener
  implements View.OnClickListener
{
  final RecentsFragment fragment;
  private AddToPlaylistDialog dialog;
  
  RecentsNewPlaylistClickListener(RecentsFragment fragment, AddToPlaylistDialog playlistDialog)
  {
    this.fragment = fragment;
    this.dialog = playlistDialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
    PlaylistNameDialog nameDialog = PlaylistNameDialog.create(this.fragment.activity, 2);
    nameDialog.show();
    nameDialog.callback = new NewPlaylistDialogListener(this, nameDialog);
  }
}
