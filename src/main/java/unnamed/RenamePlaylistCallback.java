/*
 * Saves the name typed into the name dialog to the playlist table for the given playlist, then
 * shows a toast, reloads the fragment's list and closes the dialog.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.pelnotra.musiconlinev2.R;

/**
 * Name dialog callback that renames the playlist.
 */
final class RenamePlaylistCallback implements ConfirmOnlyCallback {
  /** {@linkplain PlaylistFragment}. */
  private PlaylistFragment playlistFragment;
  /** {@linkplain PlaylistNameDialog}. */
  private PlaylistNameDialog dialog;
  /** {@linkplain PlaylistEntry}. */
  private PlaylistEntry playlist;

  /**
   * Constructor.
   *
   * @param playlistFragment
   *          the {@linkplain PlaylistFragment}
   * @param dialog
   *          the {@linkplain PlaylistNameDialog}
   * @param playlist
   *          the {@linkplain PlaylistEntry}
   */
  RenamePlaylistCallback(PlaylistFragment playlistFragment, PlaylistNameDialog dialog,
      PlaylistEntry playlist) {
    this.playlistFragment = playlistFragment;
    this.dialog = dialog;
    this.playlist = playlist;
  }

  @Override
  public final void onConfirm() {
    // rename
    String name = ((EditText) dialog.findViewById(R.id.dialog_playlist_name))
        .getText().toString().trim();
    // Input is compared after trimming, so "Rock " typed for a playlist named "Rock" counts as
    // unchanged. Then nothing is written and the dialog stays open.
    if (!playlist.name.equals(name)) {
      PlaylistDb playlistDb = PlaylistDb.create(playlistFragment.mainActivity);
      SQLiteDatabase writableDatabase = PlaylistDatabaseHelper.getInstance(playlistDb.context)
          .getWritableDatabase();
      String[] whereArgs = {String.valueOf(playlist.id)};
      ContentValues values = new ContentValues();
      values.put("playlist_name", name);
      // Only the row whose playlist_id matches this playlist's id is updated, and the database is
      // closed straight after the write.
      writableDatabase.update("playlist", values, "playlist_id = ?", whereArgs);
      writableDatabase.close();
      AppUtils.showShortToast(playlistFragment.mainActivity,
          playlistFragment.mainActivity.getResources().getString(
              R.string.update_success));
      // Reloading reads the list from the database again, so the new name shows without editing
      // the entry in memory.
      playlistFragment.reloadPlaylists();
      dialog.dismiss();
    }
  }
}
