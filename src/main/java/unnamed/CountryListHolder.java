/*
 * Lazily creates one process-wide holder on the first getInstance call and hands that same
 * instance to every later caller.
 */
package unnamed;

import java.util.ArrayList;

/**
 *
 * Holds a shared list throughout the app.
 *
 */

public class CountryListHolder {
    private static final String TAG = CountryListHolder.class.getSimpleName();

    private static CountryListHolder INSTANCE = null;

    /**
     * Starts null; callers assign and read it directly.
     */
    public ArrayList items;

    public static CountryListHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CountryListHolder();
        }

        return INSTANCE;
    }

    private CountryListHolder() {
    }
}
