/*
 * Hides the animated view with GONE when its property animation ends or is cancelled, so it leaves
 * layout either way, and does nothing at start.
 */
package unnamed;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

public final class HideOnAnimationListener implements ViewPropertyAnimatorListener {
    public HideOnAnimationListener(BadgeConfig badgeConfig) {
    }

    @Override
    public final void onAnimationStart(View view) {

    }

    @Override
    public final void onAnimationEnd(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(View view) {
        view.setVisibility(View.GONE);
    }
}
