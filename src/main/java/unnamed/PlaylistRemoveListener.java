/*
 * Confirms or cancels removal of the checked songs from the playlist being shown. On confirm, each
 * checked song's row is deleted from playlist_info by playlist id and song id, and the list is
 * then reloaded; both outcomes leave selection mode and hide the action buttons.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

final class PlaylistRemoveListener
  implements ConfirmCallback
{
  private PlaylistInfoFragment fragment;
  
  PlaylistRemoveListener(PlaylistInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public final void onConfirm()
  {
    List<TrackInfo> checkedSongs = this.fragment.adapter.getCheckedSongs();
    PlaylistDb playlistDb = PlaylistDb.create(this.fragment.activity);
    long playlistId = this.fragment.playlist.id;
    Iterator iterator = checkedSongs.iterator();
    while (iterator.hasNext())
    {
      long songId = ((TrackInfo)iterator.next()).trackId;
      // A writable database is opened and closed for each song; a pair that is not present simply
      // deletes nothing.
      PlaylistSongDb playlistSongDb = PlaylistSongDb.create(playlistDb.context);
      SQLiteDatabase db = playlistSongDb.getWritableDatabase();
      db.delete("playlist_info", "playlist_id = ? AND song_id =?", new String[] { String.valueOf(playlistId) , String.valueOf(songId)

      });
      db.close();
    }
    this.fragment.refreshSongs();
    this.fragment.setActionButtonsVisible(false);
    this.fragment.setSelectionMode(false);
  }
  
  public final void onCancel()
  {
    this.fragment.setActionButtonsVisible(false);
    this.fragment.setSelectionMode(false);
  }
}
