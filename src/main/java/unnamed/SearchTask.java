package unnamed;

import com.pelnotra.musiconlinev2.services.DatabaseService;
import com.ypyproductions.task.IDBTaskListener;

import java.lang.ref.WeakReference;

/**
 * Background fetch for SearchHandler: "world" loads the global chart, any other query loads a
 * country chart.
 */
public final class SearchTask implements IDBTaskListener {
    private final String query;
    private int limit;
    private final WeakReference resultRef;
    private DatabaseService service;

    SearchTask(DatabaseService databaseService, DatabaseService databaseService1, ChartFetcher chartFetcher, String query, int index, int limit) {
        this.service = databaseService;
        // The limit always ends at 50, whatever is passed in; index is not stored.
        this.limit = 10;
        this.query = query;
        this.limit = 50;
        this.resultRef = new WeakReference(chartFetcher);
        new WeakReference(databaseService1);
    }

    public final void onPreExcute() {}

    public final void onDoInBackground() {
        // An exact, case-sensitive match on "world"; fetches always start at offset 0.
        if (query.equals("world")) {
            ((ChartFetcher) this.resultRef.get()).fetchCharts(this.service, 0, this.limit);
        } else {
            this.resultRef.get();
            ChartFetcher.fetchTracksByCountry(this.service, this.query, 0, this.limit, true);
        }
    }

    public final void onPostExcute() {}
}
