/*
 * Reads playlist id and name pairs from the playlist table and returns them as PlaylistEntry
 * objects. queryPlaylists picks one of three queries from count. It walks the cursor into a list,
 * then closes the cursor and the database before returning.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistDatabaseHelper 
		extends MusicDbHelper {

	/**
	 * Columns are read by name below, so their order here does not affect reading.
	 */
	public static final String[] PLAYLIST_COLUMNS = {
		"playlist_id",
		"playlist_name"
	};
	
	private PlaylistDatabaseHelper(Context context) {
		super(context);
	}
	
	public static PlaylistDatabaseHelper getInstance(Context context) {
		return new PlaylistDatabaseHelper(context);
	}

	public final List queryPlaylists(int count) {
		SQLiteDatabase db = this.getReadableDatabase();
		
		List list = new ArrayList();
		
		Cursor cursor = null;
		
		// Negative count returns all rows by name ascending; 1 returns the row with the largest
		// playlist_id; any other count returns up to count rows by name descending, and 0 returns
		// none. The empty selection adds no WHERE clause.
		if (count < 0) {
			cursor = db.query(
					"playlist", 
					PlaylistDatabaseHelper.PLAYLIST_COLUMNS, 
					"", null, 
					"playlist_id", null, 
					"playlist_name");
		} else if (count == 1) {
			cursor = db.query("playlist", 
					PlaylistDatabaseHelper.PLAYLIST_COLUMNS, 
					"", null, 
					"playlist_id", null, 
					"playlist_id DESC", 
					String.valueOf(count));
		} else {
			cursor = db.query("playlist", 
					PlaylistDatabaseHelper.PLAYLIST_COLUMNS, 
					"", null, 
					"playlist_id", null, 
					"playlist_name DESC", 
					String.valueOf(count));
		}

		// moveToFirst is false on an empty result, so the empty list is returned.
		if (cursor != null && cursor.moveToFirst()) {
			int idIdx = cursor.getColumnIndex("playlist_id");
			int nameIdx = cursor.getColumnIndex("playlist_name");

			do {
				long id = cursor.getLong(idIdx);
				String name = cursor.getString(nameIdx);

				// Every entry is built with a songCount of 0.
				list.add(new PlaylistEntry(id, name, 0L));
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}

		// Closed on every path, so each call opens its own database.
		db.close();

		return list;
	}
}
