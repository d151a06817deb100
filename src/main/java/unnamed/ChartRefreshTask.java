/*
 * Runs as a DBTask listener whose only work is the background step; the pre and post hooks do
 * nothing. The chart fetcher is held weakly and must still be reachable when the background step
 * runs.
 */
package unnamed;

import com.pelnotra.musiconlinev2.services.DatabaseService;
import com.ypyproductions.task.IDBTaskListener;

import java.lang.ref.WeakReference;

/**
 * Background fetch for ChartRefreshHandler: "world" loads the global chart, any other query loads a
 * country chart.
 */
public final class ChartRefreshTask implements IDBTaskListener {
    private final String query;
    private int limit;
    private final WeakReference<ChartFetcher> fetcherRef;
    private DatabaseService service;

    ChartRefreshTask(DatabaseService service, DatabaseService weakService, ChartFetcher chartFetcher, String query, int index, int limit) {
        this.service = service;
        this.limit = 10;
        this.query = query;
        // The fetch size ends as 50, so each run asks for 50 entries starting at offset 0.
        this.limit = 50;
        this.fetcherRef = new WeakReference<>(chartFetcher);
        new WeakReference(weakService);
    }

    public final void onPreExcute() {}

    public final void onDoInBackground() {
        if (query.equals("world")) {
            this.fetcherRef.get().fetchWorldChart(this.service, 0, this.limit);
        } else {
            this.fetcherRef.get();
            ChartFetcher.fetchTracksByCountry(this.service, this.query, 0, this.limit, true);
        }
    }

    public final void onPostExcute() {}
}
