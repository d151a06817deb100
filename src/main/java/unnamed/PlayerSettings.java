package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player settings kept in shared preferences: repeat, shuffle, equalizer and the playing flag.
 * The id of the playlist being played is kept in memory.
 */
public final class PlayerSettings {
    public static final String PREFS_NAME = "player_settings";
    public static final String KEY_PLAYING = "playing";
    public static final String KEY_REPEAT_MODE = "repeat_mode";
    public static final String KEY_SHUFFLE = "shuffle";
    public static final String KEY_EQUALIZER_ENABLED = "equalizer_enabled";
    public static final String KEY_EQUALIZER_PRESET = "equalizer_preset";
    public static final String KEY_EQUALIZER_BAND_LEVELS = "equalizer_band_levels";
    public static final String KEY_NUMBER_OF_PRESETS = "number_of_presets";

    /** The playlist being played, -1 when the queue came from elsewhere. */
    private static long currentPlaylistId = -1L;

    private PlayerSettings() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setPlaying(Context context, boolean playing) {
        prefs(context).edit().putBoolean(KEY_PLAYING, playing).commit();
    }

    public static boolean isEqualizerEnabled(Context context) {
        return prefs(context).getBoolean(KEY_EQUALIZER_ENABLED, false);
    }

    /** A preset number as a string, or null. */
    public static String getEqualizerPreset(Context context) {
        return prefs(context).getString(KEY_EQUALIZER_PRESET, null);
    }

    /** Band levels joined by ':' in band order, e.g. "300:-150:0", or null. */
    public static String getEqualizerBandLevels(Context context) {
        return prefs(context).getString(KEY_EQUALIZER_BAND_LEVELS, null);
    }

    public static void saveNumberOfPresets(Context context, String numberOfPresets) {
        prefs(context).edit().putString(KEY_NUMBER_OF_PRESETS, numberOfPresets).commit();
    }

    /** "repeat_all", "repeat" (one track) or "repeat_no". */
    public static String getRepeatMode(Context context) {
        return prefs(context).getString(KEY_REPEAT_MODE, "repeat_all");
    }

    public static void setRepeatMode(Context context, String mode) {
        prefs(context).edit().putString(KEY_REPEAT_MODE, mode).commit();
    }

    public static boolean isShuffle(Context context) {
        return prefs(context).getBoolean(KEY_SHUFFLE, false);
    }

    public static void setShuffle(Context context, boolean shuffle) {
        prefs(context).edit().putBoolean(KEY_SHUFFLE, shuffle).commit();
    }

    public static void setCurrentPlaylistId(long playlistId) {
        currentPlaylistId = playlistId;
    }

    public static long getCurrentPlaylistId() {
        return currentPlaylistId;
    }
}
