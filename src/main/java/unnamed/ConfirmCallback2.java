package unnamed;

/**
 * Receives the Yes choice (onConfirm) from PlaylistNameDialog.
 */
public abstract interface ConfirmCallback2
{
  public abstract void onConfirm();
}
