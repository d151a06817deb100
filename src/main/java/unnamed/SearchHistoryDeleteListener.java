package unnamed;

final class SearchHistoryDeleteListener
  implements OnPlaylistSelectedListener
{
  private RecentsFragment fragment;
  
  SearchHistoryDeleteListener(RecentsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onPlaylistSelected(PlaylistEntry playlist)
  {
    // Adds to the picked playlist through RecentsFragment; nothing is deleted here.
    this.fragment.addCheckedSongsToPlaylist(playlist.id);
  }
}
