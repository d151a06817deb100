/*
 * Pull-to-refresh for the top-hit list. It restores the flagged country and cancels any running
 * load. It then starts a new load with keepLoading set, so the swipe spinner shows instead of the
 * loader, and arms a 30-second timeout.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.ypyproductions.task.DBTask;

final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private TopHitFragment fragment;

    SwipeRefreshListener(TopHitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loading = true;
        fragment.countryCode = fragment.flagCountryCode;

        // Clearing items before the task runs makes the request size equal to this limit: 40
        // listed rows ask for 0 + 40 = 40, and an empty list asks for pageSize.
        int limit = fragment.items.size();
        if (limit == 0) {
            limit = fragment.pageSize;
        }

        fragment.items.clear();

        if (fragment.loadTask != null && fragment.loadTask.getStatus() == AsyncTask.Status
                .RUNNING) {
            fragment.activity.hideLoading();

            fragment.loadTask.cancel(true);
            fragment.loadTask = null;
        }

        fragment.loadTask = new DBTask(new SongListTaskListener(fragment, fragment.activity, true, limit));
        fragment.loadTask.execute();

        // Removing the pending timeout keeps only one timeout armed at a time.
        if (fragment.handler != null) {
            fragment.handler.removeCallbacks(fragment.loadingTimeout);
        } else {
            fragment.handler = new Handler();
        }

        fragment.handler.postDelayed(fragment.loadingTimeout, 30000L);
    }
}
