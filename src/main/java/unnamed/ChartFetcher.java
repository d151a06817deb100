package unnamed;

import android.content.Context;

import com.ypyproductions.webservice.DownloadUtils;

import java.util.ArrayList;

/**
 * Holds the client id of the web calls and fetches the top hit charts into TopHitDb.
 */
public final class ChartFetcher {
	/** A region's chart ("world" for the global one), paged with limit and offset. */
	private static final String CHART_URL = "https://api.soundcloud.com/charts?region=%1$s&client_id=%2$s&limit=%3$s&offset=%4$s";

	private static ChartFetcher instance;

	/** The client id last handed out by getClientId. */
	public String clientId;
	/** The key fetched from the key server by SetLinkTask; null until then. */
	public String serverKey;

	public static ChartFetcher getInstance() {
		if (instance == null) {
			instance = new ChartFetcher();
		}
		return instance;
	}

	/**
	 * The client id for the web calls: the server key when one was fetched, else the id that
	 * MusicMainService saved on its first start.
	 */
	public String getClientId(Context context) {
		if (serverKey != null) {
			clientId = serverKey;
		} else {
			clientId = context.getSharedPreferences("SOUNDCLOUND_SHARED_PREFERENCE", Context.MODE_PRIVATE)
					.getString("SOUNDCLOUND_CLIENT_ID", null);
		}
		return clientId;
	}

	/**
	 * Fetches the world chart and stores it under the group "world".
	 */
	public void fetchWorldChart(Context context, int offset, int limit) {
		fetchTracksByCountry(context, "world", offset, limit, true);
	}

	/**
	 * Fetches a country's chart and, when save is set, stores it under the country code, so that
	 * TopHitDb.getTopHits(code, limit) returns it in chart order.
	 */
	public static void fetchTracksByCountry(Context context, String code, int offset, int limit, boolean save) {
		String url = String.format(CHART_URL, code, getInstance().getClientId(context), String.valueOf(limit),
				String.valueOf(offset));
		String response = DownloadUtils.downloadString(HostSetting.url(url));
		if (response != null && save) {
			ArrayList<TrackInfo> tracks = TrackParser.parseTracks(response, code);
			TopHitDb.create(context).saveAll(tracks);
		}
	}
}
