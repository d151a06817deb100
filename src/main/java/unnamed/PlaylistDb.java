/*
 * Reads playlists and their songs from the shared music database, and adds songs to playlists
 * without storing a pair twice. Playlist rows come from PlaylistDatabaseHelper, and song
 * membership is read and written through PlaylistSongDb on the playlist_info table.
 * getPlaylistSongs joins playlist_info with song to build TrackInfo objects. Instances come from
 * create; each query opens and closes its own database handle, and the only state kept is the
 * context.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlaylistDb extends MusicDbHelper {
    /**
     * Kept so each call can build the other helpers it needs.
     */
    public Context context;

    private PlaylistDb(final Context context) {
        super(context);
        this.context = context;
    }

    public static PlaylistDb create(final Context context) {
        return new PlaylistDb(context);
    }

    /**
     * The number of linked songs is written into each entry's songCount.
     */
    public final List listPlaylists() {
        // songCount is filled in place on these entries, and the same list is returned.
        final List playlists = PlaylistDatabaseHelper.getInstance(this.context).queryPlaylists(-1);
        // count the songs in each playlist.
        final Iterator iterator = playlists.iterator();
        while (iterator.hasNext()) {
            final PlaylistEntry playlist = (PlaylistEntry) iterator.next();
            // A new helper and a new readable database are opened for each playlist and closed at
            // the end of the same pass.
            final SQLiteDatabase sqLiteDatabase = PlaylistSongDb.create(context).getReadableDatabase();
            // COUNT always yields one row, so the loop runs once and sets songCount to the number
            // of linked rows, which is 0 for a playlist with no links.
            final Cursor cursor = sqLiteDatabase.rawQuery(
                    "select count(song_id) as number from playlist_info where playlist_id = " + playlist.id, null);

            if (cursor != null && cursor.moveToFirst()) {
                int COLUMN_NUMBER = cursor.getColumnIndex("number");
                do {
                    playlist.songCount = cursor.getLong(COLUMN_NUMBER);
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
            sqLiteDatabase.close();
        }
        return playlists;
    }

    public final PlaylistEntry getFirstPlaylist() {
        // Expects at least one stored playlist; an empty result fails at get(0).
        return (PlaylistEntry) PlaylistDatabaseHelper.getInstance(this.context).queryPlaylists(1).get(0);
    }

    /*
     * add a song to a playlist.
     */
    public final void addSongIfAbsent(final long playlistId, final long songId) {
        // The pair is checked first, so asking twice to add song 7 to playlist 3 stores one link.
        if (!PlaylistSongDb.create(this.context).containsSong(playlistId, songId))
            PlaylistSongDb.create(this.context).addSongToPlaylist(playlistId, songId);
    }

    public final void addSongsIfAbsent(final long playlistId, final List tracks) {
        Iterator iterator;
        TrackInfo track;
        for (iterator = tracks.iterator(); iterator.hasNext(); ) {
            track = (TrackInfo) iterator.next();
            // A track listed twice is inserted on its first pass and found by containsSong on the
            // second, so it is skipped.
            if (!PlaylistSongDb.create(this.context).containsSong(playlistId, track.trackId))
                PlaylistSongDb.create(this.context).addSongToPlaylist(playlistId, track.trackId);
        }
    }

    public final List getPlaylistSongs(final long playlistId) {
        List list = new ArrayList<TrackInfo>();
        final SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // The inner join drops links whose song_id has no song row. Both tables have a song_id
        // column, and the join makes them equal, so either index returns the same value.
        final Cursor cursor = sqLiteDatabase.rawQuery(
                "select *  from playlist_info , song Where playlist_info.song_id = song.song_id AND playlist_id = "
                        + playlistId, null);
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
            // topHitGroup is not read here and keeps TrackInfo's default.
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
                // Favorite is stored as 0 or 1; any value other than 1 reads as false.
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

}
