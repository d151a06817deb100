package unnamed;

/**
 * Called by LoadMoreScrollListener when the last row of the list comes into view.
 */
public interface LoadMoreListener {
	void onLoadMore();
}
