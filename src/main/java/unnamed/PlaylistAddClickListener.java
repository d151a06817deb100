/*
 * Handles the new-playlist button in the add-to-playlist dialog opened from a song's popup on the
 * playlist screen. It closes that dialog and the keyboard, opens a name dialog, and hands its
 * remembered song position on to PlaylistAddConfirmListener.
 */
package unnamed;

import android.view.View;

final class PlaylistAddClickListener
  implements View.OnClickListener
{
  private AddToPlaylistDialog dialog;
  final PlaylistInfoFragment fragment;
  final int position;
  
  PlaylistAddClickListener(PlaylistInfoFragment fragment, AddToPlaylistDialog dialog, int position)
  {
    this.fragment = fragment;
    this.dialog = dialog;
    this.position = position;
  }
  
  public final void onClick(View view)
  {
    this.dialog.dismiss();
    AppUtils.hideKeyboard(fragment.activity);
    PlaylistNameDialog playlistNameDialog = PlaylistNameDialog.create(fragment.activity, 2);
    playlistNameDialog.show();
    playlistNameDialog.callback =new PlaylistAddConfirmListener(this, playlistNameDialog);
  }
}
