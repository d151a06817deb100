package unnamed;

/**
 * Delivers a saved cover path to the listener; positionKey must be a decimal integer string.
 */
final class CoverArtResultRunnable implements Runnable {
    private String coverPath;
    private CoverArtThread worker;
    private String positionKey;

    CoverArtResultRunnable(CoverArtThread thread, String positionKey, String coverPath) {
        worker = thread;
        this.positionKey = positionKey;
        this.coverPath = coverPath;
    }

    public final void run() {
        worker.listener.onCoverLoaded(Integer.valueOf(positionKey), coverPath);
    }
}
