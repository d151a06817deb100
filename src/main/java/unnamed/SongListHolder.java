package unnamed;

import java.util.ArrayList;

/**
 *
 * Holds a shared list throughout the app.
 *
 */

public class SongListHolder {
    private static final String TAG = SongListHolder.class.getSimpleName();

    private static SongListHolder INSTANCE = null;

    /**
     * Shared by every caller of getInstance, and null until someone assigns it.
     */
    public ArrayList items;

    /**
     * Creates the single instance on first use.
     */
    public static SongListHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SongListHolder();
        }

        return INSTANCE;
    }

    private SongListHolder() {
    }
}
