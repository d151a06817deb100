package unnamed;

/**
 * Receives the audio focus changes that AudioFocusHandler passes on.
 */
public interface AudioFocusCallback {
    void onFocusGained();

    /** Focus lost for a short while (AUDIOFOCUS_LOSS_TRANSIENT). */
    void onFocusLostTransient();

    void onFocusLost();
}
