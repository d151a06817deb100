package unnamed;

/**
 * Receives the list position and the local path of a saved cover, on the main thread.
 */
public interface CoverArtListener {
    void onCoverLoaded(int position, String coverPath);
}
