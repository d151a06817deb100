package unnamed;

final class DialogAddToPlaylistListener
  implements ConfirmCallback2
{
  private PlaylistNameDialog dialog;
  private RecentsAddClickListener playlistFragment;
  
  DialogAddToPlaylistListener(RecentsAddClickListener clickListener, PlaylistNameDialog nameDialog)
  {
    this.playlistFragment = clickListener;
    this.dialog = nameDialog;
  }
  
  @Override
  public final void onConfirm()
  {
    this.dialog.dismiss();
    // After the name dialog closes, the clicked song is added to the playlist returned by
    // getFirstPlaylist, not one the user picked.
    long playlistId = PlaylistDb.create(this.playlistFragment.fragment.activity).getFirstPlaylist().id;
    PlaylistDb playlistDb = PlaylistDb.create(this.playlistFragment.fragment.activity);
    TrackInfo track = (TrackInfo)this.playlistFragment.fragment.adapter.songs.get(this.playlistFragment.position);
    playlistDb.addSongIfAbsent(playlistId, track.trackId);
  }
}
