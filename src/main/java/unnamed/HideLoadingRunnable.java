package unnamed;

/**
 * The <code>HideLoadingRunnable</code> defines a runnable that removes the loading view and loads the next items
 */
final class HideLoadingRunnable implements Runnable {
	private TopHitLoadMoreListener listener;

	HideLoadingRunnable(TopHitLoadMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		SongListAdapter adapter = listener.fragment.adapter;
		 // While loadingMore is set, the last row is the loading placeholder.
		 if (adapter.loadingMore) {
			 int loadingIndex = adapter.songs.size()-1;
			 adapter.songs.remove(loadingIndex);//Remove loading view
			 adapter.notifyItemRemoved(loadingIndex);
			 adapter.loadingMore = false;
	     }
		// Asks for one more page on top of the current items.
		listener.fragment.loadItems(false, listener.fragment.pageSize);
		listener.fragment.adapter.loadingMore = false;
	}
};
