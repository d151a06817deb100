/*
 * Finishes the held ExitDilalogConfirmActivity whenever the view this listener is attached to is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.banana.lib.ExitDilalogConfirmActivity;

public final class ExitDialogClickListener implements View.OnClickListener {
    private ExitDilalogConfirmActivity activity;

    public ExitDialogClickListener(ExitDilalogConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
