/*
 * Single shared helper over the music database, created on the first getInstance call;
 * SearchHistory uses it and its column list to read the search table.
 */
package unnamed;

import android.content.Context;

public final class SearchDb extends MusicDbHelper {

    public static final String[] COLUMNS = { "song_id", "song_user" };
    private static SearchDb instance = null;

    private SearchDb(final Context context) {
        super(context);
    }

    public static SearchDb getInstance(final Context context) {
        if (instance == null)
            instance = new SearchDb(context);
        return instance;
    }

}
