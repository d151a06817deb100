package unnamed;

/**
 * Receives the Yes choice (onConfirm) from PlaylistNameDialog.
 */
public abstract interface ConfirmOnlyCallback
{
  public abstract void onConfirm();
}
