package unnamed;

import android.view.View;

final class PlaylistPopupClickListener
  implements View.OnClickListener
{
  final RecentsFragment playlistFragment;
  private AddToPlaylistDialog popupMenu;
  
  PlaylistPopupClickListener(RecentsFragment fragment, AddToPlaylistDialog playlistDialog)
  {
    this.playlistFragment = fragment;
    this.popupMenu = playlistDialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.popupMenu.dismiss();
    // The callback is set right after show() on the UI thread, so it is in place before the user
    // can confirm.
    PlaylistNameDialog nameDialog = PlaylistNameDialog.create(this.playlistFragment.activity, 2);
    nameDialog.show();
    nameDialog.callback = new NewPlaylistDialogListener(this, nameDialog);
  }
}
