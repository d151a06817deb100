package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The list being played, shared by the activity and the music service.
 */
public final class PlaybackQueue {
    public static final String TAG = "PlaybackQueue";
    private static PlaybackQueue instance;

    public TrackInfo currentTrack;
    public int currentIndex;
    public List<TrackInfo> trackList = new ArrayList<TrackInfo>();
    /** Tracks picked in shuffle mode, in play order. */
    public List<TrackInfo> history = new ArrayList<TrackInfo>();
    /** Tracks not yet picked in shuffle mode. */
    public List<TrackInfo> remainingTracks = new ArrayList<TrackInfo>();
    public Random random = new Random();

    private PlaybackQueue() {}

    public static synchronized PlaybackQueue getInstance() {
        if (instance == null) {
            instance = new PlaybackQueue();
        }
        return instance;
    }

    public List<TrackInfo> getList() {
        return trackList;
    }

    public boolean isEmpty() {
        return trackList.isEmpty();
    }

    public void clear() {
        trackList = new ArrayList<TrackInfo>();
        history.clear();
        remainingTracks.clear();
        currentTrack = null;
        currentIndex = 0;
    }

    /**
     * Queues a copy of the list; null rows (the lists' loading rows) are left out.
     */
    public void setQueue(List list) {
        List<TrackInfo> tracks = new ArrayList<TrackInfo>();
        for (Object item : list) {
            if (item != null) {
                tracks.add((TrackInfo) item);
            }
        }
        trackList = tracks;
        remainingTracks.clear();
        remainingTracks.addAll(tracks);
        history.clear();
    }
}
