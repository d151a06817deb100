package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

/**
 * Confirm callback that removes the checked songs from recents.
 */
final class RecentsRemoveListener
  implements ConfirmCallback
{
  RecentsRemoveListener(RecentsFragment paramRecentsFragment)
  {
    this.fragment = paramRecentsFragment;
  }
  
  private RecentsFragment fragment;
  public final void onConfirm()
  {
    List<TrackInfo> checkedSongs = fragment.adapter.getCheckedSongs();
    TopHitDb topHitDb = TopHitDb.create(this.fragment.activity);
    Iterator localIterator = checkedSongs.iterator();
    while (localIterator.hasNext())
    {
      long songId = ((TrackInfo)localIterator.next()).trackId;
      SQLiteDatabase localSQLiteDatabase = SongDb.create(topHitDb.context).getWritableDatabase();
    
   // Deletes every recents row for the song, not just the latest listen. The song table is
   // untouched.
   localSQLiteDatabase.delete("recents", "song_id= ?", new String[] { String.valueOf(songId) });
   localSQLiteDatabase.close();
    }
    // Reload so positions match the remaining rows before selection mode is left.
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
