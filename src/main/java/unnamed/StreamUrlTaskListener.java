/*
 * Resolves the current track's stream address and starts playback, as a DBTask listener. The
 * background step formats the endpoint with the track id and the client id from the service's
 * chart fetcher, then passes it through HostSetting.url. Afterwards a non-empty result is played
 * and stored on the current track. An empty one dismisses the loader and broadcasts a failure
 * action.
 */
package unnamed;

import com.pelnotra.musiconlinev2.services.MusicMainService;
import com.ypyproductions.task.IDBTaskListener;
import com.ypyproductions.utils.DBLog;
import com.ypyproductions.utils.StringUtils;

public final class StreamUrlTaskListener implements IDBTaskListener {
    private final String actionPrefix;
    private MusicMainService service;
    private String streamUrl;

    /**
     * actionPrefix is the prefix for every action broadcast, e.g. "<prefix>.action.LOADING".
     */
    public StreamUrlTaskListener(MusicMainService musicMainService, String actionPrefix) {
        this.service = musicMainService;
        this.actionPrefix = actionPrefix;
    }

    public final void onPreExcute() {
        // Announces loading and resets the stored buffer percent before the URL is built.
        MusicMainService.broadcastActionFrom(this.service, this.actionPrefix + ".action.LOADING");
        MusicMainService.refreshWidgets(this.service, true);
        MusicMainService.setBufferPercent(this.service, 0);
    }

    public final void onDoInBackground() {
        ChartFetcher chartFetcher = MusicMainService.getChartFetcher(this.service);
        // The current track must be set before the task runs; its id is written in decimal.
        this.streamUrl = "" + HostSetting.url(String.format("http://api.soundcloud.com/tracks/%1$s/stream?client_id=%2$s",
                String.valueOf(MusicMainService.getCurrentTrack(this.service).trackId),
                chartFetcher.getClientId(this.service)));
    }

    public final void onPostExcute() {
        // Logs the final address, empty or not, before branching on it.
        DBLog.d(MusicMainService.logTag, "========>final Url=" + this.streamUrl);

        if (StringUtils.isEmptyString(this.streamUrl)) {
            MusicMainService.broadcastActionFrom(this.service, actionPrefix + ".action.DIMISS_LOADING");
            MusicMainService.broadcastActionFrom(this.service, actionPrefix + "cannot_get_link_stream");
        } else {
            MusicMainService.playSource(this.service, this.streamUrl);
            MusicMainService.getCurrentTrack(this.service).streamUrl = this.streamUrl;
        }
    }
}
