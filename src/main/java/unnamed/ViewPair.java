package unnamed;

import android.view.View;

/**
 * Pairs a BottomBarHost with a view; both fields are private.
 */
final class ViewPair {
    private BottomBarHost owner;
    private View view;

    ViewPair(BottomBarHost paramBottomBarHost, View paramView) {
        this.owner = paramBottomBarHost;
        this.view = paramView;
    }
}
