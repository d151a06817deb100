/*
 * Stores and reads TrackInfo rows in the song table of the shared database. save merges an
 * incoming track with any stored row that has the same song_id and top-hit group, then inserts it.
 * update rewrites the stored fields in place, and getSong loads one row into a TrackInfo. save
 * calls getSong first and relies on its result never being null. TopHitDb reaches the table
 * through these methods and through the public COLUMNS list.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SongDb extends MusicDbHelper {

    /**
     * Readers look columns up by name, so this order only shapes the projection.
     */
    public static final String[] COLUMNS = { "_id", "song_id", "song_user", "song_name", "song_artists",
            "song_link_stream", "song_link_cover", "song_avatar_url", "song_bitmap_cover", "song_number_listening",
            "song_duration", "song_favorite", "time_favorite", "song_tophit_group" };

    private SongDb(final Context context) {
        super(context);
    }

    public static SongDb create(final Context context) {
        return new SongDb(context);
    }

    /*
     * Replaces a stored song of the same top hit group, keeping its favorite state and cover path.
     */
    public final void save(final TrackInfo track) {
        // getSong returns a fresh TrackInfo even when nothing matches, so the test below compares
        // trackId instead of checking for null.
        final TrackInfo existingSong = getSong(track.trackId);

        // track.topHitGroup must not be null, or equals throws. When the groups differ, nothing is
        // deleted, and a second row with the same song_id is inserted.
        if (existingSong.trackId > -1 && track.topHitGroup.equals(existingSong.topHitGroup)) {
            // Example: stored song 42 is a favorite in group "A". Saving it again in "A" with
            // favorite false keeps favorite true and the stored favorite time. A track already
            // marked favorite keeps its own values.
            if (!track.favorite) {
                track.favoriteTime = existingSong.favoriteTime;
                track.favorite = existingSong.favorite;
            }
            // Carries the stored cover path into the incoming track before the row is replaced.
            track.setCoverPath(existingSong.coverPath);
            final long existingId = existingSong.trackId;
            final SQLiteDatabase db = getWritableDatabase();
            // Deletes every row with this song_id, whatever its group, before the insert below.
            db.delete("song", "song_id= ?", new String[] { String.valueOf(existingId) });
            db.close();
        }
        final ContentValues values = new ContentValues();
        values.put("song_duration", track.duration);
        values.put("song_number_listening", track.playCount);
        values.put("song_id", track.trackId);
        values.put("song_user", track.user);
        values.put("song_name", track.title);
        values.put("song_artists", track.artist);
        values.put("song_link_stream", track.streamUrl);
        values.put("song_link_cover", track.artworkUrl);
        values.put("song_avatar_url", track.avatarUrl);
        // The cover column is written only when a bitmap is attached; otherwise the new row leaves
        // it null.
        if (track.coverBitmap != null) {
            values.put("song_bitmap_cover", track.coverPath);
        }
        values.put("time_favorite", track.favoriteTime);
        values.put("song_tophit_group", track.topHitGroup);
        // Stored as 1 or 0, the values that readers compare against 1.
        if (track.favorite) {
            values.put("song_favorite", 1);
            values.put("time_favorite", track.favoriteTime);
        }
        else {
            values.put("song_favorite", 0);
        }
        final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.insert("song", null, values);
        sqLiteDatabase.close();
        return;
    }

    /**
     * Rewrites every row with this song_id, in all groups. The top-hit group column is not
     * touched, and the cover path is written even when it is null.
     */
    public final void update(final TrackInfo track) {
        final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("song_id", track.trackId);
        values.put("song_name", track.title);
        values.put("song_user", track.user);
        values.put("song_artists", track.artist);
        values.put("song_bitmap_cover", track.coverPath);
        values.put("song_link_stream", track.streamUrl);
        values.put("song_link_cover", track.artworkUrl);
        values.put("song_avatar_url", track.avatarUrl);
        values.put("song_number_listening", track.playCount);
        values.put("song_duration", track.duration);
        values.put("time_favorite", track.favoriteTime);
        if (track.favorite)
            values.put("song_favorite", 1);
        else
            values.put("song_favorite", 0);
        sqLiteDatabase.update("song", values, "song_id =?",
                new String[] { String.valueOf(track.trackId) });
        sqLiteDatabase.close();
    }

    public final TrackInfo getSong(final long songId) {
        final TrackInfo song = new TrackInfo();
        final SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        final String[] selectionArgs = new String[] { String.valueOf(songId) };
        // Grouping on song_id collapses rows that share the id into one, so the loop fills the
        // object at most once; which of several rows supplies the values is left to SQLite.
        final Cursor cursor = sqLiteDatabase.query("song", COLUMNS, "song_id =?", selectionArgs, "song_id", null,
                "song_name");

        if (cursor != null && cursor.moveToFirst()) {
            int COLUMN_SONG_ID = cursor.getColumnIndex("song_id");
            int COLUMN_SONG_USER = cursor.getColumnIndex("song_user");
            int COLUMN_SONG_NAME = cursor.getColumnIndex("song_name");
            int COLUMN_SONG_ARTISTS = cursor.getColumnIndex("song_artists");
            int COLUMN_SONG_DURATION = cursor.getColumnIndex("song_duration");
            int COLUMN_SONG_NUMBER_LISTENING = cursor.getColumnIndex("song_number_listening");
            int COLUMN_SONG_LINK_STREAM = cursor.getColumnIndex("song_link_stream");
            int COLUMN_SONG_LINK_COVER = cursor.getColumnIndex("song_link_cover");
            int COLUMN_SONG_AVATAR_URL = cursor.getColumnIndex("song_avatar_url");
            int COLUMN_SONG_BITMAP_COVER = cursor.getColumnIndex("song_bitmap_cover");
            int COLUMN_SONG_FAVORITE = cursor.getColumnIndex("song_favorite");
            int COLUMN_TIME_FAVORITE = cursor.getColumnIndex("time_favorite");
            int COLUMN_SONG_TOPHIT_GROUP = cursor.getColumnIndex("song_tophit_group");
            do {
                song.trackId = cursor.getLong(COLUMN_SONG_ID);
                song.user = cursor.getString(COLUMN_SONG_USER);
                song.title = cursor.getString(COLUMN_SONG_NAME);
                song.artist = cursor.getString(COLUMN_SONG_ARTISTS);
                song.streamUrl = cursor.getString(COLUMN_SONG_LINK_STREAM);
                song.artworkUrl = cursor.getString(COLUMN_SONG_LINK_COVER);
                song.setCoverPath(cursor.getString(COLUMN_SONG_BITMAP_COVER));
                song.avatarUrl = cursor.getString(COLUMN_SONG_AVATAR_URL);
                song.playCount = cursor.getLong(COLUMN_SONG_NUMBER_LISTENING);
                song.duration = cursor.getLong(COLUMN_SONG_DURATION);
                song.favoriteTime = cursor.getString(COLUMN_TIME_FAVORITE);
                song.topHitGroup = cursor.getString(COLUMN_SONG_TOPHIT_GROUP);
                if (cursor.getLong(COLUMN_SONG_FAVORITE) == 1)
                    song.favorite = true;
                else
                    song.favorite = false;
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // When no row matched, the returned object keeps TrackInfo's default values.
        sqLiteDatabase.close();
        return song;
    }

}
