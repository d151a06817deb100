/*
 * Adds a width change to the base tab's select and unselect. A selected tab goes to activeWidth
 * and an unselected one to inactiveWidth, either through ShiftingWidthAnimation or by setting the
 * width directly.
 */
package com.pelnotra.musiconlinev2.custom.bottombar;

import android.content.Context;

import unnamed.ShiftingWidthAnimation;

/**
 * A tab that widens when selected and narrows back when another tab is selected.
 */
public class ShiftingBottomNavigationTab extends BottomNavigationTab {

    public ShiftingBottomNavigationTab(Context context) {
        super(context);
    }

    @Override
    void select(boolean animate) {
        super.select(animate);
        resize(activeWidth, animate);
    }

    @Override
    void unselect(boolean animate) {
        super.unselect(animate);
        resize(inactiveWidth, animate);
    }

    private void resize(int width, boolean animate) {
        if (animate) {
            ShiftingWidthAnimation animation = new ShiftingWidthAnimation(this, this, width);
            animation.setDuration(ANIMATION_DURATION);
            startAnimation(animation);
        } else {
            // This writes into the existing layout params, so the tab must already have a parent
            // (build() adds it before unselecting it); requestLayout applies the width.
            getLayoutParams().width = width;
            requestLayout();
        }
    }
}
