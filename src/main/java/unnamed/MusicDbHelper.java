/*
 * Defines the schema of the SQLite file music.db at version 2. Every helper subclass in the
 * package opens this file, so they all share the same tables. onCreate builds six tables, and
 * onUpgrade discards them and rebuilds them.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicDbHelper extends SQLiteOpenHelper {

    public MusicDbHelper(Context context) {
        // The null cursor factory gives default cursors; raising the version number makes the
        // framework run onUpgrade on an existing file.
        super(context, "music.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS playlist " +
                "(" + "playlist_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "playlist_name TEXT " +
                ")");
        // song_id has no unique constraint, so several rows can share one; _id is the row key, and
        // getTopHits orders by it.
        db.execSQL("CREATE TABLE IF NOT EXISTS song " +
                "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "song_id INTEGER KEY , " +
                "song_user TEXT, " +
                "song_name TEXT, " +
                "song_artists TEXT, " +
                "song_link_stream TEXT, " +
                "song_link_cover TEXT, " +
                "song_bitmap_cover TEXT, " +
                "song_avatar_url TEXT, " +
                "song_number_listening INTEGER, " +
                "song_favorite INTEGER, " +
                "song_duration INTEGER, " +
                "song_tophit_group TEXT , " +
                "time_favorite TEXT" +
                ")");
        // Link table with one row per playlist membership; duplicates are not blocked here, so
        // PlaylistDb checks containsSong before adding.
        db.execSQL("CREATE TABLE IF NOT EXISTS playlist_info " +
                "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "playlist_id INTEGER, " +
                "song_id INTEGER " +
                " " +
                ")");
        // song_id is the key, so each song has at most one recents row.
        db.execSQL("CREATE TABLE IF NOT EXISTS recents " +
                "(" +
                "song_id INTEGER PRIMARY KEY , " +
                "time_listen TEXT " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS top_hits " +
                "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "song_id INTEGER , " +
                "top_hit TEXT " +
                ")");

        // The autoincrementing song_id records insertion order, which SearchHistory sorts on to
        // return the newest entries first.
        db.execSQL("CREATE TABLE IF NOT EXISTS search " +
                "(" +
                "song_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "song_user TEXT " +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored row is lost on a version change: the tables are dropped before onCreate
        // recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS playlist");
        db.execSQL("DROP TABLE IF EXISTS song");
        db.execSQL("DROP TABLE IF EXISTS playlist_info");
        db.execSQL("DROP TABLE IF EXISTS recents");
        db.execSQL("DROP TABLE IF EXISTS top_hits");
        db.execSQL("DROP TABLE IF EXISTS search");
        onCreate(db);
    }

}
