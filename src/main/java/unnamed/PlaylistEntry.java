/*
 * Playlist value object whose id is the target the add-to-playlist handlers pass to
 * addSongIfAbsent.
 */
package unnamed;

public final class PlaylistEntry {
    public long songCount;
    public long id;
    public String name;

    public PlaylistEntry(long id, String name, long songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }
}
