package unnamed;

/**
 * Adds the song at position to the playlist picked in the dialog.
 */
final class PlaylistSelectListener
  implements OnPlaylistSelectedListener
{
  private PlaylistInfoFragment fragment;
  
  private int position;
  
  PlaylistSelectListener(PlaylistInfoFragment paramPlaylistInfoFragment, int paramInt)
  {
    this.fragment = paramPlaylistInfoFragment;
    this.position = paramInt;
  }
  
  public final void onPlaylistSelected(PlaylistEntry paramPlaylistEntry)
  {
    // Position indexes the adapter list, so it must still match when the user picks.
    PlaylistDb.create(this.fragment.activity).addSongIfAbsent(paramPlaylistEntry.id, ((TrackInfo)this.fragment.adapter.songs.get(this.position)).trackId);
  }
}
