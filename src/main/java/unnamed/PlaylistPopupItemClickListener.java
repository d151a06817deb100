/*
 * Handles the "new playlist" button in the add-to-playlist dialog opened from a search result. It
 * swaps that dialog for a playlist-name dialog whose confirm callback reads this listener's
 * fragment and position, which is why those two fields are package-visible.
 */
package unnamed;

import android.view.View;

final class PlaylistPopupItemClickListener
  implements View.OnClickListener
{
  final SearchFragment fragment;
  private AddToPlaylistDialog dialog;
  final int position;
  
  PlaylistPopupItemClickListener(SearchFragment searchFragment, AddToPlaylistDialog playlistDialog, int songPosition)
  {
    this.fragment = searchFragment;
    this.dialog = playlistDialog;
    this.position = songPosition;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
    // Hides the soft keyboard left open by the search field so it does not cover the name dialog.
    AppUtils.hideKeyboard(this.fragment.activity);
    PlaylistNameDialog nameDialog = PlaylistNameDialog.create(this.fragment.activity, 2);
    nameDialog.show();
    // The callback is attached after show(); only a confirm reaches PlaylistCreatedDialogListener,
    // which then uses the position captured in this listener.
    nameDialog.callback = new PlaylistCreatedDialogListener(this, nameDialog);
  }
}
