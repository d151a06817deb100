package unnamed;

/**
 * Name dialog callback for a new playlist: reloads the list once the name is confirmed.
 */
final class PlaylistDialogCallback implements ConfirmOnlyCallback {
  /** {@linkplain PlaylistFragment}. */
  private PlaylistFragment playlistFragment;
  /** {@linkplain PlaylistNameDialog}. */
  private PlaylistNameDialog dialog;

  /**
   * Constructor.
   *
   * @param playlistFragment
   *          the {@linkplain PlaylistFragment}
   * @param dialog
   *          the {@linkplain PlaylistNameDialog}
   */
  PlaylistDialogCallback(PlaylistFragment playlistFragment, PlaylistNameDialog dialog) {
    this.playlistFragment = playlistFragment;
    this.dialog = dialog;
  }

  @Override
  public final void onConfirm() {
    // Refreshes the list from PlaylistDb, then closes the dialog.
    playlistFragment.reloadPlaylists();
    dialog.dismiss();
  }
}
