/*
 * Click listener for the later choice of a rating dialog. It turns rating off, sets rate state -3,
 * commits both through the activity's editor and then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.banana.lib.RateDialogActivity;

public final class RateLaterClickListener implements View.OnClickListener {
    private RateDialogActivity activity;

    public RateLaterClickListener(RateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.editor.putBoolean(RateDialogActivity.KEY_RATE_ENABLED, false);
        this.activity.editor.putInt(RateDialogActivity.KEY_RATE_STATE, -3);
        this.activity.editor.commit();
        this.activity.finish();
    }
}
