package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.pelnotra.musiconlinev2.custom.bottombar.ShiftingBottomNavigationTab;

public final class ShiftingWidthAnimation extends Animation {
    private int endWidth;
    private int startWidth;
    private View view;

    public ShiftingWidthAnimation(ShiftingBottomNavigationTab paramShiftingBottomNavigationTab, View paramView, int paramInt) {
        this.view = paramView;
        this.endWidth = paramInt;
        // The start width is captured at construction, so an unlaid-out view starts from 0.
        this.startWidth = paramView.getWidth();
    }

    @Override
    protected final void applyTransformation(float paramFloat, Transformation paramTransformation) {
        // Linear width step: start 100, end 200, at 0.25 gives 125.
        this.view.getLayoutParams().width = (this.startWidth + (int) ((this.endWidth - this.startWidth) * paramFloat));
        this.view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        // True because the layout width changes on every frame.
        return true;
    }
}
