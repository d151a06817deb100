package unnamed;

/**
 * Runs when the new playlist name dialog is confirmed.
 */
final class PlaylistAddConfirmListener
  implements ConfirmCallback2
{
  private PlaylistAddClickListener clickListener;
  private PlaylistNameDialog dialog;
  
  PlaylistAddConfirmListener(PlaylistAddClickListener paramPlaylistAddClickListener, PlaylistNameDialog paramPlaylistNameDialog)
  {
    this.clickListener = paramPlaylistAddClickListener;
    this.dialog = paramPlaylistNameDialog;
  }
  
  public final void onConfirm()
  {
    this.dialog.dismiss();
    // The song at the stored position goes into the playlist that getFirstPlaylist() returns.
    long playlistId = PlaylistDb.create(this.clickListener.fragment.activity).getFirstPlaylist().id;
    PlaylistDb.create(this.clickListener.fragment.activity).addSongIfAbsent(playlistId, ((TrackInfo)this.clickListener.fragment.adapter.songs.get(this.clickListener.position)).trackId);
  }
}
