package unnamed;

/**
 * The song index is fixed at construction, so it points at whatever song holds that index when the
 * pick arrives.
 */
final class PlaylistPickListener3
  implements OnPlaylistSelectedListener
{
  private int songIndex;
  private RecentsFragment playlistFragment;
  
  PlaylistPickListener3(RecentsFragment fragment, int index)
  {
    this.playlistFragment = fragment;
    this.songIndex = index;
  }
  
  @Override
  public final void onPlaylistSelected(PlaylistEntry playlist)
  {
    PlaylistDb playlistDb = PlaylistDb.create(this.playlistFragment.activity);
    long playlistId = playlist.id;
    TrackInfo track = (TrackInfo)this.playlistFragment.adapter.songs.get(this.songIndex);
    playlistDb.addSongIfAbsent(playlistId, track.trackId);
  }
}
