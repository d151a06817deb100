package unnamed;

/**
 * Receives the song id and the local path of a saved cover, on the main thread.
 */
public interface CoverArtListener {
    void onCoverLoaded(int i, String s);
}
