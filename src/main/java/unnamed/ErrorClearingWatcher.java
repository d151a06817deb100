package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Removes the error shown on the dialog's name field on every edit, so the message never outlives
 * the input that caused it.
 */
final class ErrorClearingWatcher implements TextWatcher {

    /**
     * Parent dialog whose input error is cleared while typing.
     */
    private PlaylistNameDialog dialog;

    ErrorClearingWatcher(PlaylistNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clear the error as soon as the user starts typing
        dialog.nameInput.setError(null);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void afterTextChanged(Editable s) {}
}
