package unnamed;

import android.content.Context;

/**
 * App-wide state fetched from the app's server at start: ResponseFetchTask keeps the body of its
 * GET in lastResponse, PingTask only reports the start.
 */
public final class AppState {
	public static final String PREFS_NAME = "APP_STATE_PREFERENCE";
	public static final String KEY_RESPONSE = "APP_STATE_KEY_RESPONSE";
	private static final String RESPONSE_URL = "http://keyserver.example/newpackage.php";
	private static final String PING_URL = "http://keyserver.example/ping.php";

	/** The body of the last ResponseFetchTask GET; null until one succeeds. */
	public static String lastResponse;

	public static void init(Context context) {
		new ResponseFetchTask(context).execute(new String[] { HostSetting.url(RESPONSE_URL) });
		new PingTask(context).execute(new String[] { HostSetting.url(PING_URL) });
	}
}
