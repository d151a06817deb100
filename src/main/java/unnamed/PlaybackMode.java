package unnamed;

/**
 * Playback mode constants; modeValues holds them in the order 1, 2, 3.
 */
public final class PlaybackMode {
    public static final int MODE_ALL = 2;
    public static final int MODE_SHUFFLE = 3;
    public static final int MODE_SINGLE = 1;
    private static final int[] modeValues = new int[] {MODE_SINGLE, MODE_ALL, MODE_SHUFFLE};

    protected PlaybackMode() {}
}
