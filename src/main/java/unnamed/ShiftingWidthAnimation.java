/*
 * Animation that changes a view's layout width linearly from its width at construction to a target
 * width, requesting a new layout on every frame. The tab argument is not stored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.pelnotra.musiconlinev2.custom.bottombar.ShiftingBottomNavigationTab;

public final class ShiftingWidthAnimation extends Animation {
    private int endWidth;
    private int startWidth;
    private View view;

    public ShiftingWidthAnimation(ShiftingBottomNavigationTab tab, View view, int endWidth) {
        this.view = view;
        this.endWidth = endWidth;
        // The start width is taken at construction, so a view that has not been measured yet
        // starts from 0.
        this.startWidth = view.getWidth();
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // Going from 100 to 200 at interpolatedTime 0.5 sets the width to 150.
        this.view.getLayoutParams().width = (this.startWidth + (int) ((this.endWidth - this.startWidth) * interpolatedTime));
        this.view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
