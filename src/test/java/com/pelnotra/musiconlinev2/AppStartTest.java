/*
 * Builds the app through AppHost, then inspects the real view tree with AppLauncher.viewsOf: the
 * tabs inside the bottom bar, the fragment placed in the container, and the texts of the list rows
 * once the chart has loaded. tearDown stops the host after each test, so the server and background
 * work do not carry into later tests.
 */
package com.pelnotra.musiconlinev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationBar;
import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationTab;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.TopHitFragment;

/** The start: MainActivity shows the five-tab bar with Top Hits selected and the Top Hits list filled. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  private AppHost host;

  @After
  public void tearDown() {
    host.stop();
  }

  @Test
  public void startShowsBottomBarAndTopHits() throws Exception {
    host = AppHost.start();
    MainActivity activity = host.activity();
    BottomNavigationBar bar = activity.findViewById(R.id.botton_bar_tab);
    List<BottomNavigationTab> tabs = AppLauncher.viewsOf(bar, BottomNavigationTab.class);
    assertEquals(5, tabs.size());
    // The first tab's ImageView holds the selected state, and the container holding a
    // TopHitFragment ties that tab to Top Hits.
    assertTrue(AppLauncher.viewsOf(tabs.get(0), ImageView.class).get(0).isSelected());
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TopHitFragment);
    RecyclerView list = AppLauncher.viewsOf(activity.findViewById(R.id.container), RecyclerView.class).get(0);
    // The chart arrives on a background task, so waitFor runs the main looper for up to 30 seconds
    // until the adapter has rows.
    assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
    // One more idle lets the RecyclerView lay out the new rows before their TextViews are
    // searched.
    AppHost.idle();
    boolean shown = false;
    for (TextView text : AppLauncher.viewsOf(list, TextView.class)) {
      // The |= keeps shown true once any row matches, so the order of the TextViews does not
      // matter.
      shown |= "Neon Streets".contentEquals(text.getText());
    }
    assertTrue("the chart's first track is listed", shown);
  }
}
