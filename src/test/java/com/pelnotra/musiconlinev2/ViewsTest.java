/*
 * Drives MainActivity through an AppHost that is started fresh before each test and stopped after
 * it. The tests check that the bottom bar, the mini player's spinner, the progress bar and the
 * search box respond as a user would see them. The playback tests pause frames and feed the player
 * fake media info, so the main looper moves only when a test advances it. waitFrameByFrame then
 * steps the clock 16 ms at a time until a condition holds, and player state is read from the
 * service's MediaPlayer through Robolectric's shadow.
 */
package com.pelnotra.musiconlinev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.pelnotra.musiconlinev2.custom.InstantAutoComplete;
import com.pelnotra.musiconlinev2.custom.ProgressBar;
import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationBar;
import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationTab;
import com.pelnotra.musiconlinev2.services.MusicMainService;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FavoriteFragment;
import unnamed.PlaylistFragment;
import unnamed.RecentsFragment;
import unnamed.SearchFragment;
import unnamed.SongListAdapter;
import unnamed.TopHitFragment;

/** The views of issue 7 as MainActivity shows them: bottom bar, spinners, progress bar, search box. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
  /**
   * Preparation time in ms that the fake media info reports; advancing the main looper by this
   * much moves the player from PREPARING to STARTED.
   */
  private static final int PREPARE_MS = 2000;

  private AppHost host;
  private MainActivity activity;

  @Before
  public void setUp() throws Exception {
    host = AppHost.start();
    activity = host.activity();
  }

  @After
  public void tearDown() {
    host.stop();
  }

  @Test
  public void tabTapSelectsTabAndShowsItsScreen() {
    BottomNavigationBar bar = activity.findViewById(R.id.botton_bar_tab);
    List<BottomNavigationTab> tabs = AppLauncher.viewsOf(bar, BottomNavigationTab.class);
    Class<?>[] screens = {SearchFragment.class, RecentsFragment.class, PlaylistFragment.class,
        FavoriteFragment.class, TopHitFragment.class};
    for (int i = 0; i < screens.length; i++) {
      // Taps start at tab 1 and wrap round to tab 0 last, so tab 1 pairs with SearchFragment and
      // tab 0 with TopHitFragment; for example i = 4 gives (4 + 1) % 5 = 0.
      int tab = (i + 1) % 5;
      tabs.get(tab).performClick();
      // Lets the fragment transaction commit before the container is read.
      AppHost.idle();
      Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
      assertTrue("tab " + tab, screens[i].isInstance(shown));
      // Only the tab just tapped may show as selected; every other tab must not.
      for (int j = 0; j < 5; j++) {
        assertEquals("tab " + j + " after tapping " + tab, j == tab, isSelected(tabs.get(j)));
      }
    }
  }

  @Test
  public void miniSpinnerShowsWhileLoadingAndHidesWhenPrepared() {
    playFirstTopHit();
    View spinner = activity.findViewById(R.id.progress_player_mini);
    // The spinner and the PREPARING state both appear only as frames run, so each wait advances
    // the clock frame by frame.
    assertTrue(waitFrameByFrame(() -> spinner.getVisibility() == View.VISIBLE));
    assertTrue(waitFrameByFrame(() -> playerState() == ShadowMediaPlayer.State.PREPARING));
    // Preparation is still under way, so the spinner must still be showing.
    assertEquals(View.VISIBLE, spinner.getVisibility());
    // One full PREPARE_MS finishes the fake preparation: the player starts and the spinner goes
    // away.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PREPARE_MS));
    assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
    assertEquals(View.GONE, spinner.getVisibility());
  }

  @Test
  public void progressBarFollowsPositionOnceBuffering() {
    playFirstTopHit();
    assertTrue(waitFrameByFrame(() -> playerState() == ShadowMediaPlayer.State.PREPARING));
    ProgressBar bar = activity.findViewById(R.id.progress_bar);
    // PREPARE_MS completes preparation, and the extra 1000 ms leaves the player running for a
    // second before the bar is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PREPARE_MS + 1000));
    // Nothing buffered yet: UPDATE_POS keeps the bar at 0.
    assertEquals(0, bar.getProgress());
    // The platform hands buffering news to the listener the service registered.
    MediaPlayer.OnBufferingUpdateListener buffering =
        ReflectionHelpers.getField(mediaPlayer(), "mOnBufferingUpdateListener");
    // Reports 40% buffered; one more second of clock lets the bar update, and it must then match
    // the player's position, not the buffered share.
    buffering.onBufferingUpdate(mediaPlayer(), 40);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    assertTrue(bar.getProgress() > 0);
    assertEquals(mediaPlayer().getCurrentPosition(), bar.getProgress());
  }

  @Test
  public void focusedEmptySearchBoxShowsHistory() {
    BottomNavigationBar bar = activity.findViewById(R.id.botton_bar_tab);
    // Tab index 1 is the search screen, as the tab test pairs it with SearchFragment.
    AppLauncher.viewsOf(bar, BottomNavigationTab.class).get(1).performClick();
    AppHost.idle();
    InstantAutoComplete box = activity.findViewById(R.id.edt_action_search);
    // Submitting "neon" puts it into the history; clearing the box, closing the drop-down and
    // moving focus to the list give the box a fresh focus gain to test.
    box.setText("neon");
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    box.setText("");
    box.dismissDropDown();
    activity.findViewById(R.id.list_view).setFocusableInTouchMode(true);
    activity.findViewById(R.id.list_view).requestFocus();
    // With focus elsewhere no popup shows; focusing the empty box must open it, with "neon" as the
    // first history entry.
    assertFalse(box.isPopupShowing());
    box.requestFocus();
    assertTrue(box.isPopupShowing());
    assertEquals("neon", box.getAdapter().getItem(0));
  }

  /**
   * Pauses frames, gives every data source TRACK_DURATION_MS length and PREPARE_MS preparation,
   * waits until the first RecyclerView in the container holds more than one song, then plays that
   * list from index 0.
   */
  private void playFirstTopHit() {
    // A spinning spinner asks for frame after frame: frames run only as the test moves the clock.
    ShadowChoreographer.setPaused(true);
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(AppHost.TRACK_DURATION_MS, PREPARE_MS));
    RecyclerView list = AppLauncher.viewsOf(activity.findViewById(R.id.container), RecyclerView.class).get(0);
    assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
    activity.playList(((SongListAdapter) list.getAdapter()).songs, 0);
  }

  /**
   * AppHost.waitFor a frame at a time: with frames paused, a pending layout pass holds the main
   * queue's messages (the stream-URL task's result among them) behind its barrier until its frame runs.
   */
  private static boolean waitFrameByFrame(BooleanSupplier condition) {
    // Each check first moves the main looper on by 16 ms, about one frame, so the paused frame and
    // the messages held behind it can run.
    return AppHost.waitFor(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      return condition.getAsBoolean();
    });
  }

  private MediaPlayer mediaPlayer() {
    return MusicMainService.getMediaPlayer(host.musicMainService);
  }

  private ShadowMediaPlayer.State playerState() {
    // Null until the service has a player, so a check that compares state stays false until then.
    return mediaPlayer() == null ? null : shadowOf(mediaPlayer()).getState();
  }

  private static boolean isSelected(BottomNavigationTab tab) {
    // Selection is read from the tab's first ImageView, not from the tab view itself.
    return AppLauncher.viewsOf(tab, android.widget.ImageView.class).get(0).isSelected();
  }
}
