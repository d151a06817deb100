/*
 * After the playlist-name dialog opened from the recents screen is confirmed, dismisses it and
 * looks up the song at the click listener's position in the recents adapter's list. It then adds
 * that song to the playlist returned by PlaylistDb.getFirstPlaylist, unless the song is already
 * there.
 */
package unnamed;

final class DialogAddToPlaylistListener
  implements ConfirmOnlyCallback
{
  private PlaylistNameDialog dialog;
  private RecentsAddClickListener clickListener;
  
  DialogAddToPlaylistListener(RecentsAddClickListener clickListener, PlaylistNameDialog nameDialog)
  {
    this.clickListener = clickListener;
    this.dialog = nameDialog;
  }
  
  @Override
  public final void onConfirm()
  {
    this.dialog.dismiss();
    long playlistId = PlaylistDb.create(this.clickListener.fragment.activity).getFirstPlaylist().id;
    PlaylistDb playlistDb = PlaylistDb.create(this.clickListener.fragment.activity);
    TrackInfo track = this.clickListener.fragment.adapter.songs.get(this.clickListener.position);
    playlistDb.addSongIfAbsent(playlistId, track.trackId);
  }
}
