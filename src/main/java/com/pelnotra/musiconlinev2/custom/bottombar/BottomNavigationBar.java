package com.pelnotra.musiconlinev2.custom.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BottomBarClickListener;
import unnamed.TabIcon;
import unnamed.TabSelectionListener;

/**
 * A row of tabs along the bottom of the screen. Tabs are added with addTab, then build() lays
 * them out and selects selectedPosition. A tap selects a tab and tells tabSelectedListener.
 */
public class BottomNavigationBar extends FrameLayout {
    /** 2 = shifting tabs (the selected one is wider); any other value = equal widths. */
    public int tabMode;
    public int titleMode;
    public TabSelectionListener tabSelectedListener;
    /** The tab build() selects first. */
    public int selectedPosition;
    public int activeColor;
    public int inactiveColor = Color.GRAY;
    public int backgroundColor = Color.WHITE;
    private ArrayList<TabIcon> tabIcons = new ArrayList<>();
    private ArrayList<BottomNavigationTab> tabs = new ArrayList<>();
    private LinearLayout tabContainer;
    private int currentPosition = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeColor = AppUtils.getAccentColor(context, 0);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BottomNavigationBar addTab(TabIcon tabIcon) {
        tabIcons.add(tabIcon);
        return this;
    }

    /**
     * Makes one tab per added TabIcon and selects selectedPosition without telling the listener.
     */
    public void build() {
        tabContainer.removeAllViews();
        tabs.clear();
        currentPosition = -1;
        // The bar spans the screen. Shifting: the selected tab takes one and a half shares.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int count = tabIcons.size();
        int inactiveWidth = tabMode == 2 ? (int) (screenWidth / (count + 0.5f)) : screenWidth / count;
        int activeWidth = tabMode == 2 ? screenWidth - (count - 1) * inactiveWidth : inactiveWidth;
        for (int i = 0; i < count; i++) {
            BottomNavigationTab tab = tabMode == 2 ? new ShiftingBottomNavigationTab(getContext()) : new BottomNavigationTab(getContext());
            tab.position = i;
            tab.activeWidth = activeWidth;
            tab.inactiveWidth = inactiveWidth;
            tab.setOnClickListener(new BottomBarClickListener(this));
            AppUtils.bindNavTab(tabIcons.get(i), tab, this);
            tabContainer.addView(tab, new LinearLayout.LayoutParams(inactiveWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            // Every tab starts unselected (plain icon, white background).
            tab.unselect(false);
            tabs.add(tab);
        }
        selectTab(this, selectedPosition, true, false, false);
    }

    /**
     * Selects the tab at pos and unselects the previous one. firstTab: no animation. callListener:
     * tell tabSelectedListener. forced: also when pos is already selected.
     */
    public static void selectTab(BottomNavigationBar bar, int pos, boolean firstTab, boolean callListener, boolean forced) {
        if (bar.currentPosition == pos && !forced) {
            return;
        }
        if (bar.currentPosition != -1) {
            bar.tabs.get(bar.currentPosition).unselect(!firstTab);
        }
        bar.tabs.get(pos).select(!firstTab);
        bar.currentPosition = pos;
        if (callListener) {
            bar.tabSelectedListener.onTabSelected(pos);
        }
    }
}
