package unnamed;

/**
 * The <code>HideLoadingRunnable</code> defines a runnable that removes the loading view and loads the next items
 */
final class HideLoadingRunnable implements Runnable {
	private LoadMoreListener2 listener;

	HideLoadingRunnable(LoadMoreListener2 loadMoreListener2) {
		this.listener = loadMoreListener2;
	}

	@Override
	public final void run() {
		SongListAdapter rv = listener.fragment.adapter;
		 // While loadingMore is set, the last row is the loading placeholder.
		 if (rv.loadingMore) {
			 int loadingIndex = rv.songs.size()-1;
			 rv.songs.remove(loadingIndex);//Remove loading view
			 rv.notifyItemRemoved(loadingIndex);
			 rv.loadingMore = false;
	     }
		// Asks for one more page on top of the current items.
		listener.fragment.loadItems(false, listener.fragment.pageSize);
		listener.fragment.adapter.loadingMore = false;
	}
};
