/*
 * On each scroll, copies the layout manager's item count and last visible position into the song
 * adapter. When the end of the list is reached, it appends a loading row and asks the listener for
 * more.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    private SongListAdapter songAdapter;

    public LoadMoreScrollListener(SongListAdapter songAdapter, LinearLayoutManager layoutManager) {
        this.songAdapter = songAdapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        songAdapter.itemCount = layoutManager.getItemCount();
        songAdapter.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // The end counts as reached when the last visible position plus one is at least the item
        // count. For example, 20 items with position 19 visible qualifies.
        if (!songAdapter.loadingMore && songAdapter.itemCount <= (songAdapter.lastVisibleItem + 1)) {

            // Only a downward scroll (dy > 0) with 1 to 39 songs loaded triggers a load.
            if (!songAdapter.loadingMore && songAdapter.songs.size() < 40 && songAdapter.songs.size() > 0 && dy > 0) {

                if (songAdapter.loadMoreListener != null) {
                    // The null entry becomes the loading row, because the adapter maps null to
                    // view type 4.
                    songAdapter.songs.add(null);
                    songAdapter.notifyItemInserted(songAdapter.songs.size() - 1);
                    songAdapter.loadMoreListener.onLoadMore();
                }
                // The flag is set even when no listener exists, and while it stays true no further
                // load is triggered.
                songAdapter.loadingMore = true;
            }
        }
    }
}
