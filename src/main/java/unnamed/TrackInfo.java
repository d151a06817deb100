/*
 * Mutable track record passed between the playback queue, TopHitDb, the music service and the
 * player page.
 */
package unnamed;

import android.graphics.Bitmap;

public final class TrackInfo {
    public String artist;
    public String topHitGroup;

    public Bitmap coverBitmap;
    public String coverPath;
    public String permalinkUrl;
    public String streamUrl;
    public String artworkUrl;
    public String description;
    public String title;
    public String favoriteTime;
    public String tags;
    public String user;
    public String avatarUrl;
    public String path;

    public long duration;
    public long playCount;

    public long trackId;

    {
        // By default trackId starts at -1 and there is no cover; tags start empty rather than
        // null, and coverPath stays null.
        this.artist = null;
        this.topHitGroup = null;
        this.permalinkUrl = null;
        this.streamUrl = null;
        this.artworkUrl = null;
        this.description = null;
        this.title = null;
        this.favoriteTime = null;
        this.trackId = -1L;
        this.duration = 0L;
        this.playCount = 0L;
        this.coverBitmap = null;
        this.favorite = false;
        this.tags = "";
    }

    public boolean favorite;

    public final void setCoverPath(String path) {
        coverPath = path;

        // The bitmap is decoded from the file on each call, and refreshPlayingViews shows the
        // default image while coverBitmap is null.
        coverBitmap = AppUtils.decodeFile(coverPath);
    }
}
