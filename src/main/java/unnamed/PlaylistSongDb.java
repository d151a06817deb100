/*
 * Reads and writes the playlist_info link table of the shared database. One method inserts a
 * playlist and song pair, and the other tells whether that pair already exists; PlaylistDb calls
 * the check before the insert.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class PlaylistSongDb extends MusicDbHelper {
    private static final String[] COLUMNS = { "_id", "playlist_id", "song_id" };

    private PlaylistSongDb(final Context context) {
        super(context);
    }

    public static PlaylistSongDb create(final Context context) {
        return new PlaylistSongDb(context);
    }

    /**
     * Inserts without checking, so the same pair can be stored twice unless the caller runs
     * containsSong first.
     */
    public final void addSongToPlaylist(final long playlistId, final long songId) {
        final SQLiteDatabase db = this.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("playlist_id", playlistId);
        values.put("song_id", songId);
        db.insert("playlist_info", null, values);
        db.close();
    }

    public final boolean containsSong(final long playlistId, final long songId) {
        final String[] selectionArgs = new String[] { String.valueOf(playlistId), String.valueOf(songId) };
        final SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // The limit of "1" stops after the first matching row; only whether a row exists matters,
        // not the selected columns.
        final Cursor cursor = sqLiteDatabase.query("playlist_info", COLUMNS, "playlist_id =? AND song_id =?",
                selectionArgs, null, null, null, "1");

        boolean containsSong = false;
        if (cursor != null && cursor.moveToFirst()) {
            containsSong = true;
        }
        if (cursor != null)
            cursor.close();
        return containsSong;
    }

}
