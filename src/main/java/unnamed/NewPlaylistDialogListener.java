package unnamed;

final class NewPlaylistDialogListener
  implements ConfirmOnlyCallback
{
  private PlaylistNameDialog dialog;
  private RecentsNewPlaylistClickListener parentListener;
  
  NewPlaylistDialogListener(RecentsNewPlaylistClickListener clickListener, PlaylistNameDialog nameDialog)
  {
    this.parentListener = clickListener;
    this.dialog = nameDialog;
  }
  
  @Override
  public final void onConfirm()
  {
    this.dialog.dismiss();
    // Takes the id from getFirstPlaylist and passes it to RecentsFragment.addCheckedSongsToPlaylist, which
    // does the actual insert.
    long playlistId = PlaylistDb.create(this.parentListener.fragment.activity).getFirstPlaylist().id;
    this.parentListener.fragment.addCheckedSongsToPlaylist(playlistId);
  }
}
