/*
 * Callback that receives the PlaylistEntry a user picked in the playlist dialog.
 */
package unnamed;

public interface OnPlaylistSelectedListener {

    void onPlaylistSelected(PlaylistEntry playlistEntry);
}
