/*
 * Adds the song at the remembered row to whichever existing playlist the user picks in the
 * add-to-playlist dialog; addSongIfAbsent skips it when that playlist already holds it.
 */
package unnamed;

final class PlaylistSelectListener
  implements OnPlaylistSelectedListener
{
  private PlaylistInfoFragment fragment;
  
  private int position;
  
  PlaylistSelectListener(PlaylistInfoFragment fragment, int position)
  {
    this.fragment = fragment;
    this.position = position;
  }
  
  public final void onPlaylistSelected(PlaylistEntry playlist)
  {
    PlaylistDb.create(this.fragment.activity).addSongIfAbsent(playlist.id, this.fragment.adapter.songs.get(this.position).trackId);
  }
}
