/*
 * After the playlist-name dialog opened from a search result's popup is confirmed, dismisses it
 * and takes the playlist returned by PlaylistDb.getFirstPlaylist. It then adds the track at the
 * parent listener's position in SearchFragment.songs to that playlist, skipping the insert when
 * the track is already present.
 */
package unnamed;

final class PlaylistCreatedDialogListener
  implements ConfirmOnlyCallback
{
  private PlaylistNameDialog dialog;
  private PlaylistPopupItemClickListener parentListener;
  
  PlaylistCreatedDialogListener(PlaylistPopupItemClickListener clickListener, PlaylistNameDialog nameDialog)
  {
    this.parentListener = clickListener;
    this.dialog = nameDialog;
  }
  
  @Override
  public final void onConfirm()
  {
    this.dialog.dismiss();
    long playlistId = PlaylistDb.create(this.parentListener.fragment.activity).getFirstPlaylist().id;
    PlaylistDb playlistDb = PlaylistDb.create(this.parentListener.fragment.activity);
    TrackInfo track = (TrackInfo)this.parentListener.fragment.songs.get(this.parentListener.position);
    playlistDb.addSongIfAbsent(playlistId, track.trackId);
  }
}
