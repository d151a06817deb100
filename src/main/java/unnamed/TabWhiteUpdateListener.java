/*
 * Animator listener that sets the tab's background view to the platform white color on every
 * frame, whatever the animated value is.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationTab;

public final class TabWhiteUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private BottomNavigationTab tab;

    public TabWhiteUpdateListener(BottomNavigationTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.tab.backgroundView.setBackgroundColor(this.tab.getResources().getColor(android.R.color.white));
    }
}
