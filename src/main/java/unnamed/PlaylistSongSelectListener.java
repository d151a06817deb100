/*
 * Runs when an existing playlist is picked in the add-to-playlist dialog opened from a search
 * result. It adds the track at the index captured when the dialog opened to the chosen playlist,
 * skipping the insert when the track is already present.
 */
package unnamed;

final class PlaylistSongSelectListener
  implements OnPlaylistSelectedListener
{
  private SearchFragment fragment;
  private int songIndex;
  
  PlaylistSongSelectListener(SearchFragment searchFragment, int index)
  {
    this.fragment = searchFragment;
    this.songIndex = index;
  }
  
  @Override
  public final void onPlaylistSelected(PlaylistEntry playlist)
  {
    PlaylistDb playlistDb = PlaylistDb.create(this.fragment.activity);
    long playlistId = playlist.id;
    TrackInfo track = (TrackInfo)this.fragment.songs.get(this.songIndex);
    playlistDb.addSongIfAbsent(playlistId, track.trackId);
  }
}
