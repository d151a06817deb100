/*
 * Receives the yes or no choice from a confirm dialog once the dialog has been dismissed.
 */
package unnamed;

public abstract interface ConfirmCallback extends ConfirmOnlyCallback
{
  public abstract void onCancel();

  public abstract void onConfirm();
}
