package unnamed;

import android.os.Handler;

/**
 * The <code>TopHitLoadMoreListener</code> is a class that implement the LoadMoreListener
 *  used to load the next items when scroll down
 */
final class TopHitLoadMoreListener implements LoadMoreListener {
	final TopHitFragment fragment;

	TopHitLoadMoreListener(TopHitFragment topHitFragment) {
		this.fragment = topHitFragment;
	}
	
	@Override
	public final void onLoadMore() {
		// Waits 500 ms before removing the loading row and asking for the next page.
		Handler h = new Handler();
		h.postDelayed(new HideLoadingRunnable(this), 500); 	
	}
}
