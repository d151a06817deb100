package unnamed;

/**
 * States of the music service's player.
 */
public final class PlaybackState {
    public static final int STOPPED = 0;
    public static final int PREPARING = 1;
    public static final int PLAYING = 2;
    public static final int PAUSED = 3;

    private PlaybackState() {}
}
