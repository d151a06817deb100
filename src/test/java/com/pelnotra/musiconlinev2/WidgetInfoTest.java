/*
 * Checks the home-screen widget, the info screen's outgoing intents, the rate dialog and the
 * back-then-exit flow. setUp only resets statics; each test starts its own host, with services
 * alone for the widget test and the full activity for the rest, and tearDown stops it. Robolectric
 * only records a service start, so pressPlay clicks the widget button, checks the recorded intent
 * and hands it to the service's onStartCommand itself. The info tests register fake handler apps
 * through the package manager shadow, so the screen's send intents have something to resolve to.
 */
package com.pelnotra.musiconlinev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.banana.lib.ExitDilalogConfirmActivity;
import com.banana.lib.RateDialogActivity;
import com.pelnotra.musiconlinev2.services.MusicMainService;
import com.pelnotra.musiconlinev2.widget.MusicWidgetProvider;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.InfoFragment;
import unnamed.PlaybackQueue;
import unnamed.TopHitFragment;
import unnamed.TrackInfo;

/** Issue 8: the home-screen widget, the info screen, the rate dialog and the exit flow. */
@RunWith(RobolectricTestRunner.class)
public class WidgetInfoTest {
  /**
   * Preparation time in ms reported by the fake media info and advanced past in the widget test.
   */
  private static final int PREPARE_MS = 2000;

  private AppHost host;

  @Before
  public void setUp() throws Exception {
    // Only statics are reset here, because each test chooses which kind of host to start.
    AppHost.resetStatics();
  }

  @After
  public void tearDown() {
    // Relies on every test having assigned host.
    host.stop();
  }

  @Test
  public void widgetShowsTrackAndStateAndItsButtonTogglesPlayback() throws Exception {
    host = AppHost.startServices();
    // The widget's loading mark spins: its frames run only as the test moves the clock.
    ShadowChoreographer.setPaused(true);
    // Every data source reports a TRACK_DURATION_MS track that takes PREPARE_MS to prepare.
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(AppHost.TRACK_DURATION_MS, PREPARE_MS));
    Application app = RuntimeEnvironment.getApplication();
    ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
    // Creates a widget for the provider with the music_widget layout and takes the view that the
    // provider's updates are applied to.
    View widget = home.getViewFor(home.createWidget(MusicWidgetProvider.class, R.layout.music_widget));
    String appName = app.getString(R.string.app_name);
    // Starting state: app name as title, loading mark hidden, play icon.
    assertWidget(widget, appName, View.GONE, R.drawable.ic_play_notifi);

    // No track queued: the button finds nothing to play.
    pressPlay(widget);
    assertWidget(widget, appName, View.GONE, R.drawable.ic_play_notifi);

    // A one-track queue whose stream URL points at the host's test server, made current so the
    // toggle has a track to play.
    TrackInfo track = new TrackInfo();
    track.trackId = 106;
    track.title = "Neon Streets";
    track.duration = AppHost.TRACK_DURATION_MS;
    track.streamUrl = host.server.baseUrl() + "/tracks/106/stream";
    PlaybackQueue.getInstance().setQueue(Collections.singletonList(track));
    PlaybackQueue.getInstance().currentTrack = track;
    pressPlay(widget);
    // Straight after the press the title shows the track and the loading mark shows, but the icon
    // stays play while preparing.
    assertWidget(widget, "Neon Streets", View.VISIBLE, R.drawable.ic_play_notifi);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PREPARE_MS));
    // Once preparation ends, the loading mark hides and the icon turns to pause.
    assertWidget(widget, "Neon Streets", View.GONE, R.drawable.ic_pause_notifi);
    // A third press pauses playback and brings back the play icon.
    pressPlay(widget);
    assertFalse(host.musicMainService.isPlaying());
    assertWidget(widget, "Neon Streets", View.GONE, R.drawable.ic_play_notifi);
  }

  @Test
  public void infoScreenStartsItsIntents() throws Exception {
    host = AppHost.start();
    MainActivity activity = host.activity();
    View bar = activity.findViewById(R.id.botton_bar_tab);
    openInfo(activity);
    // Opening the info screen hides the bottom bar.
    assertEquals(View.GONE, bar.getVisibility());

    // No mail app: feedback offers nothing.
    activity.findViewById(R.id.title_info_feedback).performClick();
    // Nothing resolves the mail intent yet, so no activity starts.
    assertNull(shadowOf(activity).getNextStartedActivity());
    installApp(activity, new Intent(Intent.ACTION_SEND).setType("message/rfc822"), "org.example.mail");
    activity.findViewById(R.id.title_info_feedback).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(activity.getString(R.string.title_send_feedback), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    // The chooser wraps a mail intent aimed at the one installed mail package and addressed to the
    // app's email string.
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("org.example.mail", mail.getPackage());
    assertEquals(activity.getString(R.string.email_app), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

    // None of the apps it shares to: share offers nothing.
    activity.findViewById(R.id.title_share_app).performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
    // A text/plain handler under the package name that the share looks for; before it exists,
    // sharing starts nothing.
    installApp(activity, new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.google.android.gm");
    activity.findViewById(R.id.title_share_app).performClick();
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("com.google.android.gm", share.getPackage());
    // The shared text ends with this app's package name as the id query.
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));

    activity.findViewById(R.id.title_privacy_policy).performClick();
    assertEquals("https://app.example/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
    activity.findViewById(R.id.title_info_more_app).performClick();
    assertEquals("https://app.example/apps", shadowOf(activity).getNextStartedActivity().getDataString());
    activity.findViewById(R.id.title_info_rate_app).performClick();
    // Rating starts RateDialogActivity rather than a web link.
    assertEquals(new ComponentName(activity, RateDialogActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());

    // The left action leaves the info screen for the top-hit screen and shows the bar again.
    activity.findViewById(R.id.action_left).performClick();
    AppHost.idle();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TopHitFragment);
    assertEquals(View.VISIBLE, bar.getVisibility());
  }

  @Test
  public void activityIsRecreatedWhileTheInfoScreenShows() throws Exception {
    host = AppHost.start();
    openInfo(host.activity());
    // Recreating while the info screen shows brings back the top-hit screen with the bar visible,
    // not the info screen.
    host.controller.recreate();
    AppHost.idle();
    MainActivity activity = host.activity();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TopHitFragment);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.botton_bar_tab).getVisibility());
  }

  @Test
  public void rateDialogFeedbackMailsTheAddressAndLaterTurnsPromptsOff() throws Exception {
    host = AppHost.start();
    MainActivity activity = host.activity();
    openInfo(activity);
    activity.findViewById(R.id.title_info_rate_app).performClick();
    Intent rate = shadowOf(activity).getNextStartedActivity();

    // The dialog is built from the very intent the info screen started.
    RateDialogActivity dialog = Robolectric.buildActivity(RateDialogActivity.class, rate).setup().get();
    // "No" stores rate state 6, starts a mail chooser and finishes the dialog.
    dialog.findViewById(R.id.btn_no).performClick();
    SharedPreferences prefs = dialog.getSharedPreferences(RateDialogActivity.FEEDBACK_PREFS_NAME, 0);
    assertEquals(6, prefs.getInt(RateDialogActivity.KEY_RATE_STATE, 0));
    // The wrapped intent is SENDTO to mailto plus the app's email, with the subject
    // "title_fb_mail3: app name".
    Intent mail = shadowOf(dialog).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:" + activity.getString(R.string.email_app), mail.getDataString());
    assertEquals(activity.getString(R.string.title_fb_mail3) + ": " + activity.getString(R.string.app_name),
        mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertTrue(dialog.isFinishing());

    // A second dialog on the same intent: "later" turns prompts off and stores state -3 in the
    // same preferences file.
    dialog = Robolectric.buildActivity(RateDialogActivity.class, rate).setup().get();
    dialog.findViewById(R.id.btn_later).performClick();
    assertFalse(prefs.getBoolean(RateDialogActivity.KEY_RATE_ENABLED, true));
    assertEquals(-3, prefs.getInt(RateDialogActivity.KEY_RATE_STATE, 0));
    assertTrue(dialog.isFinishing());
  }

  @Test
  public void backGoesBackThenAsksToExitAndMainFinishesOnReturn() throws Exception {
    host = AppHost.start();
    MainActivity activity = host.activity();
    openInfo(activity);
    // The first back leaves the info screen for top hits and starts nothing.
    activity.onBackPressed();
    AppHost.idle();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TopHitFragment);
    assertNull(shadowOf(activity).getNextStartedActivity());

    // The second back starts the exit confirmation, and the main activity keeps running.
    activity.onBackPressed();
    Intent exit = shadowOf(activity).getNextStartedActivity();
    assertEquals(new ComponentName(activity, ExitDilalogConfirmActivity.class), exit.getComponent());
    assertFalse(activity.isFinishing());
    // Main is paused while the dialog is in front; after "yes" finishes the dialog, resuming main
    // must finish it too.
    host.controller.pause();
    ActivityController<ExitDilalogConfirmActivity> dialog = Robolectric.buildActivity(ExitDilalogConfirmActivity.class, exit).setup();
    dialog.get().findViewById(R.id.btn_yes).performClick();
    assertTrue(dialog.get().isFinishing());
    host.controller.resume();
    assertTrue(activity.isFinishing());
  }

  private static void openInfo(MainActivity activity) {
    activity.findViewById(R.id.icon_home).performClick();
    AppHost.idle();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InfoFragment);
  }

  private static void installApp(MainActivity activity, Intent handles, String packageName) {
    // A ResolveInfo naming the package and a packageName + ".Main" activity, so the package
    // manager resolves handles to that app.
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new android.content.pm.ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = packageName + ".Main";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(handles, info);
  }

  /** The widget's button, clicked on the home screen, starts the service with its action. */
  private void pressPlay(View widget) {
    Application app = RuntimeEnvironment.getApplication();
    widget.findViewById(R.id.widget_play).performClick();
    // Robolectric only records the started service, so the test checks the action and target, then
    // delivers the intent itself with startId 1 and idles.
    Intent sent = shadowOf(app).getNextStartedService();
    assertEquals(app.getPackageName() + ".action.TOGGLE_PLAYBACK", sent.getAction());
    assertEquals(new ComponentName(app, MusicMainService.class), sent.getComponent());
    host.musicMainService.onStartCommand(sent, 0, 1);
    AppHost.idle();
  }

  private static void assertWidget(View widget, String title, int loading, int playIcon) {
    assertEquals(title, ((TextView) widget.findViewById(R.id.widget_title)).getText().toString());
    assertEquals(loading, widget.findViewById(R.id.widget_loading).getVisibility());
    ImageView play = widget.findViewById(R.id.widget_play);
    // The icon is identified by the resource id its drawable was created from.
    assertEquals(playIcon, shadowOf(play.getDrawable()).getCreatedFromResId());
  }
}
