/*
 * Holds a BottomBarHost and a View together; neither field is read within the class.
 */
package unnamed;

import android.view.View;

final class ViewPair {
    private BottomBarHost owner;
    private View view;

    ViewPair(BottomBarHost owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}
