/*
 * Animator listener that repaints the tab's background view with the tab's backgroundColor field
 * on every frame and ignores the animated value.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationTab;

public final class TabColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private BottomNavigationTab tab;

    public TabColorUpdateListener(BottomNavigationTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.tab.backgroundView.setBackgroundColor(this.tab.backgroundColor);
    }
}
