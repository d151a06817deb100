/*
 * Confirms or cancels deletion of the checked songs from recents. On confirm, the recents rows for
 * each checked song id are deleted, with a writable SongDb connection opened and closed per song,
 * and the list is reloaded; either outcome leaves selection mode and hides the action buttons.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

final class RecentsRemoveListener
  implements ConfirmCallback
{
  RecentsRemoveListener(RecentsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  private RecentsFragment fragment;
  public final void onConfirm()
  {
    List<TrackInfo> checkedSongs = fragment.adapter.getCheckedSongs();
    TopHitDb topHitDb = TopHitDb.create(this.fragment.activity);
    Iterator iterator = checkedSongs.iterator();
    while (iterator.hasNext())
    {
      long songId = ((TrackInfo)iterator.next()).trackId;
      SQLiteDatabase db = SongDb.create(topHitDb.context).getWritableDatabase();
    
   // Deletes by song_id alone, so every listen of that song is removed, matching the single
   // grouped row shown.
   db.delete("recents", "song_id= ?", new String[] { String.valueOf(songId) });
   db.close();
    }
    this.fragment.loadRecents();
   this.fragment.setSelectionMode(false);
   this.fragment.setActionButtonsVisible(false);
  }
  

  public final void onCancel()
  {
	  this.fragment.setSelectionMode(false);
	  this.fragment.setActionButtonsVisible(false);
	  
  }

}
