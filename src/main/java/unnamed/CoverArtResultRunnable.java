package unnamed;

/**
 * Delivers a saved cover path to the listener; songId must be a decimal integer string.
 */
final class CoverArtResultRunnable implements Runnable {
    private String coverPath;
    private CoverArtThread worker;
    private String songId;

    CoverArtResultRunnable(CoverArtThread thread, String songId, String coverPath) {
        worker = thread;
        this.songId = songId;
        this.coverPath = coverPath;
    }

    public final void run() {
        worker.listener.onCoverLoaded(Integer.valueOf(songId), coverPath);
    }
}
