/*
 * Handles cover download requests on CoverArtThread's looper. For a request key it looks up the
 * image URL in the thread's urlMap, then downloads and decodes the image and saves it to storage.
 * It writes the saved path into the song row named by the thread's pendingSongId, drops the key
 * from urlMap and posts the result to the main thread. pendingSongId is one shared field, read
 * when each message is handled; it is not stored per key.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public final class CoverArtCallback implements Handler.Callback {
    private CoverArtThread worker;

    public CoverArtCallback(CoverArtThread coverArtThread) {
        this.worker = coverArtThread;
    }

    public final boolean handleMessage(Message message) {
        try {
            // Each request first waits 2 seconds; an interrupt only prints its stack trace, and
            // handling goes on.
            TimeUnit.SECONDS.sleep(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Object target = message.obj;
        String targetKey = null;

        // An obj that is not a String leaves the key null.
        if (target instanceof String) {
            targetKey = target.toString();
        }

        Log.i(CoverArtThread.tag, String.format("Processing %s", targetKey));

        CoverArtThread thread = this.worker;
        String url = (String) thread.urlMap.get(targetKey);


        Bitmap coverBitmap = null;

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream input = (InputStream) connection.getContent();
            coverBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

            String name = null;
            if (url != null) {
                // The file name keeps the leading slash: a URL ending in covers/a.jpg gives
                // /a.jpg.
                name = url.substring(url.lastIndexOf("/"));
            }

            String path = AppUtils.saveBitmap(thread.context, coverBitmap, name);

            Log.d(CoverArtThread.tag, "handle request on save to internal storage, url: " + url + " path stored: " + path);

            TopHitDb topHitDb = TopHitDb.create(thread.context);
            long songId = thread.pendingSongId;
            SQLiteDatabase writableDatabase = SongDb.create(topHitDb.context).getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("song_bitmap_cover", path);
            writableDatabase.update("song", contentValues, "song_id =?", new String[]{String.valueOf(songId)});
            writableDatabase.close();

            // An IOException skips both the removal and the post, so a failed key stays in urlMap
            // and the listener is never called for it.
            thread.urlMap.remove(targetKey);
            // The listener runs on the main thread, with the request key read back as the list
            // position.
            thread.mainHandler.post(new CoverArtResultRunnable(thread, targetKey, path));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returning true marks the message as handled.
        return true;
    }
}
