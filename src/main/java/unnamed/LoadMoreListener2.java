package unnamed;

import android.os.Handler;

/**
 * The <code>LoadMoreListener2</code> is a class that implement the LoadMoreListener
 *  used to load the next items when scroll down
 */
final class LoadMoreListener2 implements LoadMoreListener {
	final TopHitFragment fragment;

	LoadMoreListener2(TopHitFragment topHitFragment) {
		this.fragment = topHitFragment;
	}
	
	@Override
	public final void onLoadMore() {
		// Waits 500 ms before removing the loading row and asking for the next page.
		Handler h = new Handler();
		h.postDelayed(new HideLoadingRunnable(this), 500); 	
	}
}
