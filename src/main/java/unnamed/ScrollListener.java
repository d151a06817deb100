/*
 * Scroll listener for the top-hit list whose onScrolled only calls the base class; the constructor
 * keeps no state.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

final class ScrollListener extends RecyclerView.OnScrollListener {

    ScrollListener(TopHitFragment topHitFragment) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
