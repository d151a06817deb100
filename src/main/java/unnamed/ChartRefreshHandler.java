/*
 * Keeps a chart refresh going once a day for a database service. A message with what 4 or 5 starts
 * a DBTask that fetches the chart named by the message's key. Every handled message, whatever its
 * what, is re-sent to this handler as a copy 24 hours later, so one initial message keeps
 * repeating. The service is held weakly and must still be alive when a refresh message arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelnotra.musiconlinev2.services.DatabaseService;
import com.ypyproductions.task.DBTask;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class ChartRefreshHandler extends Handler {
    private final WeakReference serviceRef;

    public ChartRefreshHandler(DatabaseService databaseService) {
        this.serviceRef = new WeakReference(databaseService);
    }

    public final void handleMessage(Message message) {
        // A fresh Message carries the what and key forward, because the message being handled is
        // still marked in use and is recycled after this method returns.
        Message msg = new Message();
        msg.what = message.what;

        if (message.what == 4) {
            Log.d("SEARCH_FRAGMENT_TOPHIT", "MIRO Debug SEARCH_FRAGMENT_TOPHIT");
            String key = message.getData().getString("key");
            msg.getData().putString("key", key);

            // requireNonNull throws if the service has already been collected.
            new DBTask(new ChartRefreshTask(Objects.requireNonNull((DatabaseService) this.serviceRef.get()), (DatabaseService) this.serviceRef.get(), DatabaseService.getChartFetcher(), key, 4, 50)).execute();
        } else if (message.what == 5) {
            Log.d("SEARCH_FRAGMENT_TOPHIT_WORLD", "MIRO Debug SEARCH_FRAGMENT_TOPHIT_WORLD");

            String key = message.getData().getString("key");
            msg.getData().putString("key", key);

            new DBTask(new ChartRefreshTask(Objects.requireNonNull((DatabaseService) this.serviceRef.get()), (DatabaseService) this.serviceRef.get(), DatabaseService.getChartFetcher(), key, 5, 50)).execute();
        }

        // 86400000 ms is 24 hours.
        sendMessageDelayed(msg, 86400000);
    }
}
