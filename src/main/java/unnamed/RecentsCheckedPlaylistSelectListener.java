/*
 * Runs when a playlist is picked on the recents screen, and hands the chosen playlist's id to
 * RecentsFragment.addCheckedSongsToPlaylist, which inserts every checked song.
 */
package unnamed;

final class RecentsCheckedPlaylistSelectListener
  implements OnPlaylistSelectedListener
{
  private RecentsFragment fragment;
  
  RecentsCheckedPlaylistSelectListener(RecentsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onPlaylistSelected(PlaylistEntry playlist)
  {
    this.fragment.addCheckedSongsToPlaylist(playlist.id);
  }
}
