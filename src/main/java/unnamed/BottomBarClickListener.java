/*
 * Selects the bottom navigation tab that was clicked by passing its position to the bar's
 * selectTab.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationBar;
import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationTab;

public final class BottomBarClickListener implements View.OnClickListener {
    private BottomNavigationBar bar;


    public BottomBarClickListener(BottomNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        // Only BottomNavigationTab views may use this listener, since any other view makes this
        // cast throw ClassCastException.
        BottomNavigationTab navigationTab = (BottomNavigationTab) v;
        BottomNavigationBar.selectTab(bar, navigationTab.getPosition(), false, true, false);
    }
}
