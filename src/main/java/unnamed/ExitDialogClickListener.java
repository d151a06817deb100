package unnamed;

import android.view.View;

import com.banana.lib.ExitDilalogConfirmActivity;

/**
 * Closes the exit-confirmation activity on any click, with nothing saved.
 */
public final class ExitDialogClickListener implements View.OnClickListener {
    private ExitDilalogConfirmActivity activity;

    public ExitDialogClickListener(ExitDilalogConfirmActivity paramExitDilalogConfirmActivity) {
        this.activity = paramExitDilalogConfirmActivity;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.finish();
    }
}
