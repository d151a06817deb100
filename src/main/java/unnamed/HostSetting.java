package unnamed;

/**
 * The one setting that points the app's web calls at another server: when the system property
 * "musiconline.server" is set (e.g. "http://127.0.0.1:8080"), it replaces the scheme and host of
 * every URL the app calls.
 */
public final class HostSetting {

	public static String url(String url) {
		String server = System.getProperty("musiconline.server");
		if (server == null) {
			return url;
		}
		// The path starts at the first "/" after "scheme://".
		int pathStart = url.indexOf('/', url.indexOf("://") + 3);
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}
}
