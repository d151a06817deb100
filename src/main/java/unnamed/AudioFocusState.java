package unnamed;

/**
 * Audio focus states of the music service; stateValues holds them in the order 1, 2, 3.
 */
public final class AudioFocusState {
    public static final int FOCUS_LOST = 2;
    public static final int FOCUSED = 3;
    public static final int NO_FOCUS = 1;
    private static final int[] stateValues = new int[] {NO_FOCUS, FOCUS_LOST, FOCUSED};

    protected AudioFocusState() {}
}
