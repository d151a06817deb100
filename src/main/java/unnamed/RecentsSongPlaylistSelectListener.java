/*
 * Runs when an existing playlist is picked for a single recents row. It adds the song at the index
 * captured at creation, read from the recents adapter's song list, to that playlist, and skips the
 * insert when the song is already present.
 */
package unnamed;

final class RecentsSongPlaylistSelectListener
  implements OnPlaylistSelectedListener
{
  private int songIndex;
  private RecentsFragment fragment;
  
  RecentsSongPlaylistSelectListener(RecentsFragment fragment, int index)
  {
    this.fragment = fragment;
    this.songIndex = index;
  }
  
  @Override
  public final void onPlaylistSelected(PlaylistEntry playlist)
  {
    PlaylistDb playlistDb = PlaylistDb.create(this.fragment.activity);
    long playlistId = playlist.id;
    TrackInfo track = this.fragment.adapter.songs.get(this.songIndex);
    playlistDb.addSongIfAbsent(playlistId, track.trackId);
  }
}
