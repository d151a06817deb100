package unnamed;

final class SearchHistoryDeleteListener
  implements OnPlaylistSelectedListener
{
  private RecentsFragment playlistFragment;
  
  SearchHistoryDeleteListener(RecentsFragment fragment)
  {
    this.playlistFragment = fragment;
  }
  
  @Override
  public final void onPlaylistSelected(PlaylistEntry playlist)
  {
    // Adds to the picked playlist through RecentsFragment; nothing is deleted here.
    this.playlistFragment.addCheckedSongsToPlaylist(playlist.id);
  }
}
