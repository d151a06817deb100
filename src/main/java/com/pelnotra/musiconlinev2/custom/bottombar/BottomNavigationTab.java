package com.pelnotra.musiconlinev2.custom.bottombar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BadgeConfig;
import unnamed.TabColorUpdateListener;
import unnamed.TabWhiteUpdateListener;

/**
 * One tab of the BottomNavigationBar: a background, an icon over a title, and a badge in the
 * top corner. The icon is a selector, so selecting the tab switches it to its selected image.
 */
public class BottomNavigationTab extends FrameLayout {
    static final int ANIMATION_DURATION = 300;

    public TextView titleView;
    public TextView badgeView;
    public View backgroundView;
    public int backgroundColor;
    private ImageView iconView;
    private int activeColor;
    private int inactiveColor;
    private BadgeConfig badgeItem;
    int position;
    /** Widths in pixels when selected and when not; the bar sets them. */
    int activeWidth;
    int inactiveWidth;

    public BottomNavigationTab(Context context) {
        super(context);
        backgroundView = new View(context);
        addView(backgroundView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        content.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The badge's parent is this FrameLayout, so its gravity places it within the tab.
        badgeView = new TextView(context);
        badgeView.setVisibility(View.GONE);
        addView(badgeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setActiveColor(int color) {
        activeColor = color;
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
    }

    public void setItemBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setBadgeItem(BadgeConfig badgeItem) {
        this.badgeItem = badgeItem;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Shows the selected icon and title colour and paints the background with backgroundColor.
     */
    void select(boolean animate) {
        iconView.setSelected(true);
        titleView.setTextColor(activeColor);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animate ? ANIMATION_DURATION : 0);
        animator.addUpdateListener(new TabColorUpdateListener(this));
        animator.start();
    }

    /**
     * Shows the plain icon and title colour and paints the background white.
     */
    void unselect(boolean animate) {
        iconView.setSelected(false);
        titleView.setTextColor(inactiveColor);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animate ? ANIMATION_DURATION : 0);
        animator.addUpdateListener(new TabWhiteUpdateListener(this));
        animator.start();
    }
}
