/*
 * Runs when the playlist name dialog is confirmed: it closes the dialog and adds the song at the
 * stored row to the playlist returned by getFirstPlaylist, skipping it if that playlist already
 * has it.
 */
package unnamed;

final class PlaylistAddConfirmListener
  implements ConfirmOnlyCallback
{
  private PlaylistAddClickListener clickListener;
  private PlaylistNameDialog dialog;
  
  PlaylistAddConfirmListener(PlaylistAddClickListener clickListener, PlaylistNameDialog dialog)
  {
    this.clickListener = clickListener;
    this.dialog = dialog;
  }
  
  public final void onConfirm()
  {
    this.dialog.dismiss();
    long playlistId = PlaylistDb.create(this.clickListener.fragment.activity).getFirstPlaylist().id;
    // The position indexes adapter.songs as it was when the popup opened; a refresh in between can
    // shift which song it names.
    PlaylistDb.create(this.clickListener.fragment.activity).addSongIfAbsent(playlistId, this.clickListener.fragment.adapter.songs.get(this.clickListener.position).trackId);
  }
}
