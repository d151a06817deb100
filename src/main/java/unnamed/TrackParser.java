package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Turns a JSON array of tracks (search results or a chart) into TrackInfo items.
 */
public final class TrackParser {

	/**
	 * @param json  the response body, a JSON array of track objects
	 * @param group the top hit group (chart key) stored as each track's topHitGroup; "" for search results
	 * @return the tracks in the order given; empty when the body is not a JSON array
	 */
	public static ArrayList<TrackInfo> parseTracks(String json, String group) {
		ArrayList<TrackInfo> tracks = new ArrayList<TrackInfo>();
		try {
			for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
				JsonObject item = element.getAsJsonObject();
				JsonObject user = item.getAsJsonObject("user");
				TrackInfo track = new TrackInfo();
				track.trackId = item.get("id").getAsLong();
				track.title = getString(item, "title");
				track.user = getString(user, "username");
				track.artist = track.user;
				track.avatarUrl = getString(user, "avatar_url");
				track.artworkUrl = getString(item, "artwork_url");
				track.duration = getLong(item, "duration");
				track.playCount = getLong(item, "playback_count");
				track.topHitGroup = group;
				tracks.add(track);
			}
		} catch (JsonParseException | IllegalStateException e) {
			// not a JSON array of tracks
		}
		return tracks;
	}

	/** The member as a string, null when it is missing or JSON null. */
	private static String getString(JsonObject object, String name) {
		JsonElement value = object == null ? null : object.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** The member as a number, 0 when it is missing or JSON null. */
	private static long getLong(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? 0 : value.getAsLong();
	}
}
