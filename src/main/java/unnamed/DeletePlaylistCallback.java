package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * ConfirmCallback on delete playlist
 */
final class DeletePlaylistCallback implements ConfirmCallback {
  /** {@linkplain PlaylistFragment}. */
  private PlaylistFragment playlistFragment;
  /** ConfirmDialog. */
  private ConfirmDialog dialog;
  /** playlist id. */
  private long playlistId;

  /**
   * Constructor.
   *
   * @param playlistFragment
   *          the {@linkplain PlaylistFragment}
   * @param dialog
   *          the {@linkplain ConfirmDialog}
   * @param playlistId
   *          the playlist id
   */
  DeletePlaylistCallback(PlaylistFragment playlistFragment, ConfirmDialog dialog,
      long playlistId) {
    this.playlistFragment = playlistFragment;
    this.dialog = dialog;
    this.playlistId = playlistId;
  }

  @Override
  public final void onConfirm() {
    // The dialog closes before the delete.
    dialog.dismiss();
    // delete
    PlaylistDb playlistDb = PlaylistDb.create(playlistFragment.mainActivity);
    SQLiteDatabase writableDatabase = PlaylistDatabaseHelper.getInstance(playlistDb.context)
        .getWritableDatabase();
    // Only the playlist row is deleted, matched by its id as a bound argument.
    writableDatabase.delete("playlist", "playlist_id= ?", new String[]{String.valueOf(playlistId)});
    writableDatabase.close();
    // The list reloads so the removed row disappears.
    playlistFragment.reloadPlaylists();
  }

  @Override
  public final void onCancel() {
    // Do nothing
  }
}
