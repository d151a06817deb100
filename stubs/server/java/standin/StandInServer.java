/*
 * Stand-in for the web servers the app calls (track search, charts, streams, artwork, the key
 * server and the app's start-up URLs), none of which can be reached here. It serves a small
 * catalogue (standin/catalogue.json on the class path) over plain http on 127.0.0.1.
 * Point the app at it with the system property "musiconline.server" = baseUrl().
 *
 * GET /tracks?client_id&limit&q&offset        search: tracks whose title, user name or genre hold
 *                                             every word of q (any case), catalogue order, paged
 * GET /charts?region&client_id&limit&offset   a region's chart ("world" too), by playback count desc
 * GET /tracks/ID/stream?client_id             a short silent WAV
 * GET /images/artwork-ID.png, avatar-ID.png   a small placeholder PNG
 * GET /getk.php                               base64(gzip(server key)) + 3 characters
 * GET /newpackage.php                         the catalogue's new_package as text
 * GET /ping.php                               "ok"
 * An unknown client_id gets 401, an unknown track or path 404.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public final class StandInServer {

	/** The catalogue file as read by Gson. */
	static final class Catalogue {
		List<String> client_ids;
		String server_key;
		String new_package;
		List<Track> tracks;
	}

	static final class Track {
		long id;
		String title;
		String user;
		String genre;
		long duration;
		long playback_count;
		List<String> regions;
	}

	private static final Pattern STREAM = Pattern.compile("/tracks/(\\d+)/stream");
	private static final Pattern IMAGE = Pattern.compile("/images/(artwork|avatar)-(\\d+)\\.png");

	private final Catalogue catalogue;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

	private StandInServer(int port) throws IOException {
		try (Reader in = new InputStreamReader(
				StandInServer.class.getResourceAsStream("/standin/catalogue.json"), StandardCharsets.UTF_8)) {
			catalogue = new Gson().fromJson(in, Catalogue.class);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	/** Starts serving on 127.0.0.1:port (0 = any free port). */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	/** "http://127.0.0.1:PORT": the value for the property musiconline.server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** How many requests reached the path (e.g. "/ping.php"). */
	public int hits(String path) {
		AtomicInteger n = hits.get(path);
		return n == null ? 0 : n.get();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Serves until killed: args[0] is the port (default 8080). */
	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("serving on " + s.baseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			Matcher stream = STREAM.matcher(path);
			Matcher image = IMAGE.matcher(path);
			if (path.equals("/getk.php")) {
				send(exchange, 200, "text/plain", (gzipBase64(catalogue.server_key) + randomChars(3)).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/newpackage.php")) {
				send(exchange, 200, "text/plain", catalogue.new_package.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/ping.php")) {
				send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
			} else if (image.matches()) {
				if (findTrack(Long.parseLong(image.group(2))) == null) {
					send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "image/png", placeholderPng(image.group(1).hashCode() ^ image.group(2).hashCode()));
				}
			} else if (!catalogue.client_ids.contains(query.get("client_id"))
					&& (path.equals("/tracks") || path.equals("/charts") || stream.matches())) {
				send(exchange, 401, "text/plain", "unknown client_id".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/tracks")) {
				List<Track> found = new ArrayList<>();
				String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
				for (Track t : catalogue.tracks) {
					String text = (t.title + " " + t.user + " " + t.genre).toLowerCase(Locale.ROOT);
					boolean all = true;
					for (String w : words) {
						all &= text.contains(w);
					}
					if (all) {
						found.add(t);
					}
				}
				sendTracks(exchange, found, query);
			} else if (path.equals("/charts")) {
				String region = query.getOrDefault("region", "").toLowerCase(Locale.ROOT);
				List<Track> chart = new ArrayList<>();
				for (Track t : catalogue.tracks) {
					if (t.regions.contains(region)) {
						chart.add(t);
					}
				}
				chart.sort(Comparator.comparingLong((Track t) -> t.playback_count).reversed());
				sendTracks(exchange, chart, query);
			} else if (stream.matches() && findTrack(Long.parseLong(stream.group(1))) != null) {
				send(exchange, 200, "audio/wav", silentWav());
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Track findTrack(long id) {
		for (Track t : catalogue.tracks) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	/** The page [offset, offset + limit) of the tracks as a JSON array (limit 50 and offset 0 by default). */
	private void sendTracks(HttpExchange exchange, List<Track> tracks, Map<String, String> query) throws IOException {
		int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
		int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
		JsonArray array = new JsonArray();
		for (int i = Math.max(offset, 0); i < tracks.size() && i < offset + limit; i++) {
			Track t = tracks.get(i);
			JsonObject user = new JsonObject();
			user.addProperty("username", t.user);
			user.addProperty("avatar_url", baseUrl() + "/images/avatar-" + t.id + ".png");
			JsonObject o = new JsonObject();
			o.addProperty("id", t.id);
			o.addProperty("title", t.title);
			o.add("user", user);
			o.addProperty("duration", t.duration);
			o.addProperty("playback_count", t.playback_count);
			o.addProperty("artwork_url", baseUrl() + "/images/artwork-" + t.id + ".png");
			array.add(o);
		}
		send(exchange, 200, "application/json", array.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** UTF-8 bytes gzipped, then Base64 on one line (the key server's encoding). */
	private static String gzipBase64(String s) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
			gzip.write(s.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	private static String randomChars(int n) {
		String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** Half a second of silence: 8 kHz, 16-bit, mono PCM WAV. */
	private static byte[] silentWav() {
		int rate = 8000;
		int dataSize = rate; // 4000 samples x 2 bytes
		ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize);
		b.put("WAVE".getBytes(StandardCharsets.US_ASCII));
		b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
		b.putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
		return b.array();
	}

	/** A 64x64 PNG of one colour taken from seed. */
	private static byte[] placeholderPng(int seed) throws IOException {
		int size = 64;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0); // filter type: none
			for (int x = 0; x < size; x++) {
				raw.write(seed >> 16);
				raw.write(seed >> 8);
				raw.write(seed);
			}
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
			raw.writeTo(deflate);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteBuffer header = ByteBuffer.allocate(13).putInt(size).putInt(size);
		header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0); // 8-bit RGB
		chunk(png, "IHDR", header.array());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		png.write(ByteBuffer.allocate(4).putInt(data.length).array());
		png.write(name);
		png.write(data);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
