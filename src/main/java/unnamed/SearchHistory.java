/*
 * Returns recent search entries by reading the search table through the shared SearchDb helper;
 * the single instance keeps the context from its first getInstance call.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class SearchHistory {
    private static SearchHistory instance = null;
    public Context context;

    private SearchHistory(final Context context) {
        this.context = context;
    }

    public static SearchHistory getInstance(final Context context) {
        if (instance == null)
            instance = new SearchHistory(context);
        return instance;
    }

    /*
     * get search history.
     */
    public final ArrayList getSearchHistory() {
        final SQLiteDatabase sqLiteDatabase = SearchDb.getInstance(this.context).getReadableDatabase();
        final ArrayList searchHistory = new ArrayList<String>();
        // Grouping on the key song_id leaves one row per entry. Sorting by song_id descending with
        // a limit of 15 yields the newest fifteen song_user strings, or an empty list when the
        // table is empty.
        final Cursor cursor = sqLiteDatabase.query("search", SearchDb.COLUMNS, "", null, "song_id",
                null, "song_id DESC", "15");

        if (cursor != null && cursor.moveToFirst()) {
            int COLUMN_USER_SEARCH = cursor.getColumnIndex("song_user");
            do {
                searchHistory.add(cursor.getString(COLUMN_USER_SEARCH));
            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();
        sqLiteDatabase.close();
        return searchHistory;
    }

}
