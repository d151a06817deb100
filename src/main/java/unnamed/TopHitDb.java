/*
 * Keeps top-hit lists in the song table by tagging each track with a group and reading groups back
 * newest first. Writes go through SongDb.save and SongDb.update, so the delete-then-insert merge
 * in save decides which rows survive. Reads query the song table directly using SongDb.COLUMNS.
 * Each SongDb created here opens and closes its own database handle.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class TopHitDb extends MusicDbHelper {
    public Context context;

    private TopHitDb(final Context context) {
        super(context);
        this.context = context;
    }

    public static TopHitDb create(final Context context) {
        return new TopHitDb(context);
    }

    public final void saveToTopHitGroup(TrackInfo track, String topHitGroup) {
        // Sets the group on the caller's own object, so the change stays visible to the caller
        // after the save.
        track.topHitGroup = topHitGroup;
        SongDb.create(this.context).save(track);
    }

    /*
     * save a list of songs, last one first.
     */
    public final void saveAll(final List tracks) {
        int i;
        // Saving from the end means the first list item is inserted last and gets the largest _id.
        // For [a, b, c] the inserts run c, b, a, and getTopHits, sorting by _id descending,
        // returns a, b, c. Each track keeps whatever group it already carries.
        for (i = tracks.size() - 1; i >= 0; i--) {
            TrackInfo track = (TrackInfo) tracks.get(i);
            SongDb.create(this.context).save(track);
        }
    }

    /*
     * update top hit song.
     */
    public final void update(final TrackInfo track) {
        // Changes every stored row for the track's song_id.
        SongDb.create(this.context).update(track);
    }

    /*
     * get limited number of top-hits of a hit group.
     */
    public final List getTopHits(final String topHitGroup, final int limit) {
        final SQLiteDatabase sqLiteDatabase = SongDb.create(this.context).getReadableDatabase();
        final List list = new ArrayList<TrackInfo>();
        String[] selectionArgs = new String[] { topHitGroup };

        // Grouping on song_id gives one row per song within the group, newest first; a limit of 0
        // returns an empty list.
        final Cursor cursor = sqLiteDatabase.query("song", SongDb.COLUMNS, "song_tophit_group =?",
                selectionArgs, "song_id", null, "_id DESC", String.valueOf(limit));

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
                TrackInfo song = new TrackInfo();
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
                list.add(song);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        sqLiteDatabase.close();
        return list;
    }

    /**
     * Loads through SongDb, so a missing song comes back as a TrackInfo with default fields rather
     * than null.
     */
    public final TrackInfo getSong(long trackId) {
        return SongDb.create(this.context).getSong(trackId);
    }

}
