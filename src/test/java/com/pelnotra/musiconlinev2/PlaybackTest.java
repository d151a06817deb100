/*
 * Drives playback end to end on Robolectric. Each test starts an AppHost, which brings up the
 * server, the bound MusicMainService and MainActivity. Playback is then triggered through a list
 * tap, the activity's binder, a broadcast or a cross-process proxy. The checks read the service's
 * MediaPlayer, the PlaybackQueue singleton, the views, the notification and the database.
 * assertPlays is the shared sync point: it runs the main looper until the player plays the track's
 * stream URL. setUp resets shared state because the queue and settings outlive a test in one JVM.
 */
package com.pelnotra.musiconlinev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.services.MusicMainService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BufferingListener;
import unnamed.IMusicService;
import unnamed.PlaybackQueue;
import unnamed.PlaybackServiceStub;
import unnamed.PlayerSettings;
import unnamed.PlayingFragment;
import unnamed.SongDb;
import unnamed.SongListAdapter;
import unnamed.TrackInfo;

/**
 * Playback (issue 4): a Top Hits row played through MainActivity and the bound MusicMainService,
 * the mini and full player, the notification and media buttons, audio focus, phone calls, media
 * errors, the binder across processes, and the queue rules under each repeat and shuffle mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
  private AppHost host;
  private MainActivity activity;
  private MusicMainService service;
  private final Application app = RuntimeEnvironment.getApplication();
  private final String pkg = app.getPackageName();

  @Before
  public void setUp() {
    // The queue is a singleton and PlayerSettings persists, so every test starts from an empty
    // queue, a real Random, repeat_all and no shuffle; PlayingFragment.isLoading is static and is
    // reset for the same reason.
    PlaybackQueue.getInstance().clear();
    PlaybackQueue.getInstance().random = new Random();
    PlayingFragment.isLoading = false;
    PlayerSettings.setRepeatMode(app, "repeat_all");
    PlayerSettings.setShuffle(app, false);
  }

  @After
  public void tearDown() {
    // host stays null when a test fails before it starts one.
    if (host != null) {
      host.stop();
    }
  }

  @Test
  public void tappingTopHitRowPlaysItThroughTheService() throws Exception {
    List<TrackInfo> songs = tapTopHitRow(0);
    TrackInfo first = songs.get(0);
    assertEquals(songs, PlaybackQueue.getInstance().getList());
    List<String> actions = new ArrayList<>();
    // The action travels as the extra named "action" rather than as the intent's action, the same
    // key RecentsPlayerReceiver reads.
    for (Intent sent : shadowOf(app).getBroadcastIntents()) {
      actions.add(sent.getStringExtra("action"));
    }
    int loading = actions.indexOf(pkg + ".action.LOADING");
    int dismiss = actions.indexOf(pkg + ".action.DIMISS_LOADING");
    // indexOf gives -1 for a missing entry, so this also requires each of LOADING, DIMISS_LOADING
    // and PLAY to have been sent, in that order.
    assertTrue(actions.toString(), 0 <= loading && loading < dismiss && dismiss < actions.indexOf(pkg + ".action.PLAY"));
    // what PlaybackActionReceiver made of them: the play counted in recents, loading over, button on
    SQLiteDatabase db = SongDb.create(activity).getReadableDatabase();
    try (Cursor recents = db.rawQuery("select song_id from recents", null)) {
      assertTrue(recents.moveToFirst());
      assertEquals(first.trackId, recents.getLong(0));
    } finally {
      db.close();
    }
    assertFalse(activity.playbackBlocked);
    // The quick toggle is selected while playing, as assertPausesAndResumes checks for both
    // toggles.
    assertTrue(activity.findViewById(R.id.quick_play_pause_toggle).isSelected());
    assertEquals(first.title, text(activity.findViewById(R.id.song_title)));
    assertEquals(first.artist, text(activity.findViewById(R.id.song_artist)));
    Notification notification = shadowOf(service).getLastForegroundNotification();
    assertEquals(first.title, notification.tickerText.toString());
    // 1000 is the id the notification is posted under; getNotification returns null once it is
    // cancelled, which assertStopped relies on.
    assertNotNull(shadowOf(notificationManager()).getNotification(1000));
    assertTrue(playingFragment().isVisible());
  }

  @Test
  public void miniPlayerStepsThroughTheQueueAndOpensThePlayer() throws Exception {
    List<TrackInfo> songs = tapTopHitRow(0);
    // Leaving the full player brings the mini player back, and its quick controls are used next.
    playingFragment().getView().findViewById(R.id.action_back).performClick();
    AppHost.idle();
    View trackInfo = activity.findViewById(R.id.track_info);
    assertEquals(View.VISIBLE, trackInfo.getVisibility());
    activity.findViewById(R.id.quick_next).performClick();
    assertPlays(songs.get(1));
    assertEquals(songs.get(1).title, text(activity.findViewById(R.id.song_title)));
    activity.findViewById(R.id.quick_prev).performClick();
    assertPlays(songs.get(0));
    View toggle = activity.findViewById(R.id.quick_play_pause_toggle);
    // Buffered share set to 30 percent; the full player opened at the end of the test must show
    // it.
    buffered(30);
    assertPausesAndResumes(toggle);
    // without a connected service the quick controls do nothing
    activity.onServiceDisconnected(new ComponentName(activity, MusicMainService.class));
    for (int control : new int[] {R.id.quick_prev, R.id.quick_play_pause_toggle, R.id.quick_next}) {
      activity.findViewById(control).performClick();
    }
    assertPlays(songs.get(0));
    // Reconnected with the same binder before the mini player is tapped.
    activity.onServiceConnected(new ComponentName(activity, MusicMainService.class), service.onBind(new Intent()));
    trackInfo.performClick();
    AppHost.idle();
    assertTrue(playingFragment().isVisible());
    assertEquals(View.GONE, trackInfo.getVisibility());
    // the player opens on the share already buffered
    assertEquals(30, ((SeekBar) playingFragment().getView().findViewById(R.id.progress_loadding)).getProgress());
  }

  @Test
  public void fullPlayerControlsPlaybackRepeatShuffleSeekAndQueue() throws Exception {
    List<TrackInfo> songs = tapTopHitRow(0);
    View player = playingFragment().getView();
    View toggle = player.findViewById(R.id.action_toggle);
    buffered(30);
    assertPausesAndResumes(toggle);
    player.findViewById(R.id.action_next).performClick();
    assertPlays(songs.get(1));
    assertEquals(songs.get(1).title, text(player.findViewById(R.id.tv_name_song)));
    player.findViewById(R.id.action_pre).performClick();
    assertPlays(songs.get(0));
    assertEquals(songs.get(0).title, text(player.findViewById(R.id.tv_name_song)));

    // a drag on the bar seeks up to the buffered share of the track, no further
    buffered(10);
    SeekBar seekBar = player.findViewById(R.id.progress_duration);
    // The listener sits in SeekBar's private field, so the drag is fed straight to it with
    // fromUser true.
    SeekBar.OnSeekBarChangeListener drag = ReflectionHelpers.getField(seekBar, "mOnSeekBarChangeListener");
    // For example, a 180000 ms track with 10 percent buffered gives 18000 ms.
    int limit = (int) (songs.get(0).duration * 10 / 100);
    drag.onProgressChanged(seekBar, limit, true);
    AppHost.idle();
    assertEquals(limit, player().getCurrentPosition(), 100);
    // A drag 5000 ms past the buffered share is held at the limit, and the bar then shows the
    // player's position.
    drag.onProgressChanged(seekBar, limit + 5000, true);
    AppHost.idle();
    assertEquals(limit, player().getCurrentPosition(), 100);
    assertEquals(player().getCurrentPosition(), seekBar.getProgress(), 100);

    View repeat = player.findViewById(R.id.action_repeat);
    // Starting from setUp's repeat_all, each click moves on one mode and the third click returns
    // to repeat_all.
    for (String mode : new String[] {"repeat", "repeat_no", "repeat_all"}) {
      repeat.performClick();
      assertEquals(mode, PlayerSettings.getRepeatMode(activity));
    }
    View shuffle = player.findViewById(R.id.action_shuffter);
    shuffle.performClick();
    assertTrue(PlayerSettings.isShuffle(activity) && shuffle.isSelected());
    shuffle.performClick();
    assertFalse(PlayerSettings.isShuffle(activity) || shuffle.isSelected());

    player.findViewById(R.id.action_open_nowPlaying).performClick();
    AppHost.idle();
    RecyclerView queue = player.findViewById(R.id.list_view);
    assertEquals(songs.size(), queue.getAdapter().getItemCount());
    // Row 1 of the queue list is the second queued song, so clicking it plays songs.get(1).
    View row = queue.findViewHolderForAdapterPosition(1).itemView;
    assertEquals(songs.get(1).title, text(row.findViewById(R.id.item_name_song)));
    row.performClick();
    assertPlays(songs.get(1));
  }

  @Test
  public void nextAndPreviousFollowRepeatAndShuffle() throws Exception {
    start();
    List<TrackInfo> t = tracks(4);
    // Starting at the last of four tracks: under repeat_all, next wraps to index 0 and previous
    // wraps back to 3.
    play(t, 3);
    next();
    assertPlays(t.get(0));
    previous();
    assertPlays(t.get(3));
    // Manual next and previous wrap under repeat_no too; only the end of a track stops there.
    PlayerSettings.setRepeatMode(activity, "repeat_no");
    next();
    assertPlays(t.get(0));
    previous();
    assertPlays(t.get(3));

    // shuffle without repeat_all draws without replacement; previous goes back through history
    PlayerSettings.setShuffle(activity, true);
    play(t, 0);
    PlaybackQueue queue = PlaybackQueue.getInstance();
    // The expected tracks fit draws taken as indices into the tracks not yet drawn, the start
    // track included: 3 of [t0,t1,t2,t3] gives t3, then 1 of [t0,t1,t2] gives t1.
    queue.random = picks(3, 1);
    next();
    assertPlays(t.get(3));
    next();
    assertPlays(t.get(1));
    assertFalse(queue.remainingTracks.contains(t.get(1)));
    previous();
    assertPlays(t.get(3));
    assertTrue(queue.remainingTracks.contains(t.get(1)));

    // shuffle with repeat_all draws from the whole list; previous too goes back through history
    PlayerSettings.setRepeatMode(activity, "repeat_all");
    play(t, 0);
    queue.random = picks(2, 3);
    next();
    assertPlays(t.get(2));
    next();
    assertPlays(t.get(3));
    previous();
    assertPlays(t.get(2));
  }

  @Test
  public void endOfTrackFollowsRepeatAndStopsAtTheEndOfTheQueue() throws Exception {
    start();
    List<TrackInfo> t = tracks(4);
    // the host's player: one-second tracks
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    PlayerSettings.setRepeatMode(activity, "repeat");
    play(t, 1);
    // endOfTrack moves the looper clock past the rest of the one-second track, so the completion
    // fires and the service picks the next track by the mode.
    endOfTrack();
    // repeat plays the same track again.
    assertPlays(t.get(1));

    PlayerSettings.setRepeatMode(activity, "repeat_all");
    play(t, 3);
    endOfTrack();
    assertPlays(t.get(0));

    PlayerSettings.setRepeatMode(activity, "repeat_no");
    play(t, 2);
    endOfTrack();
    assertPlays(t.get(3));
    endOfTrack();
    // repeat_no stops after the last track. The service has no current track or player and the
    // notification is gone, while the queue has already moved its currentTrack to index 0.
    assertStopped();
    assertEquals(t.get(0), PlaybackQueue.getInstance().currentTrack);

    // shuffle without repeat_all: every track once, then stop
    PlayerSettings.setShuffle(activity, true);
    play(t, 0);
    // The order 1, 0, 2, 3 fits the same reading as above: 1 of four gives t1, then 0 of
    // [t0,t2,t3] gives t0, 0 of [t2,t3] gives t2, and 0 of [t3] gives t3.
    PlaybackQueue.getInstance().random = picks(1, 0, 0, 0, 0);
    for (int index : new int[] {1, 0, 2, 3}) {
      endOfTrack();
      assertPlays(t.get(index));
    }
    endOfTrack();
    assertStopped();
  }

  @Test
  public void notificationAndMediaButtonsReachTheService() throws Exception {
    start();
    List<TrackInfo> t = tracks(3);
    // before anything has played: stop finds no player, previous only steps the queue back
    fromReceiver(new Intent(pkg + ".action.STOP"));
    PlaybackQueue queue = PlaybackQueue.getInstance();
    queue.setQueue(t);
    // The queue is set by hand at index 1 and nothing has played yet, so there is no player when
    // PREVIOUS arrives.
    queue.currentIndex = 1;
    queue.currentTrack = t.get(1);
    fromReceiver(new Intent(pkg + ".action.PREVIOUS"));
    assertEquals(t.get(0), queue.currentTrack);
    assertNull(player());
    play(t, 0);
    fromReceiver(new Intent(pkg + ".action.TOGGLE_PLAYBACK_NOTIFI"));
    assertFalse(player().isPlaying());
    assertNotNull("a pause from the notification keeps it", shadowOf(notificationManager()).getNotification(1000));
    buffered(30);
    fromReceiver(new Intent(pkg + ".action.TOGGLE_PLAYBACK_NOTIFI"));
    assertTrue(player().isPlaying());
    fromReceiver(new Intent(pkg + ".action.NEXT"));
    assertPlays(t.get(1));
    fromReceiver(new Intent(pkg + ".action.PREVIOUS"));
    assertPlays(t.get(0));
    fromReceiver(new Intent(pkg + ".action.STOP"));
    assertFalse(player().isPlaying());
    // STOP removes the notification but keeps the paused player, since player() is still non-null
    // here.
    assertNull(shadowOf(notificationManager()).getNotification(1000));
    // A key-down of MEDIA_NEXT takes the same receiver-to-service path as the notification
    // actions.
    fromReceiver(new Intent(Intent.ACTION_MEDIA_BUTTON)
        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
    assertPlays(t.get(1));
    // The matching key-up is sent directly; fromReceiver cleared the started services, so any
    // start found now would come from this release.
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
    AppHost.idle();
    assertNull("one action per press", shadowOf(app).getNextStartedService());
  }

  @Test
  public void focusLossPausesAndACallResumesOnlyWhatWasPlaying() throws Exception {
    start();
    play(tracks(2), 0);
    buffered(30);
    AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
    // A ducking loss leaves playback running.
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
    assertTrue(player().isPlaying());
    // a call: the phone rings, the system takes the audio focus, the call ends
    TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
    // A transient loss during the ring pauses; when the call state returns to idle, playback
    // resumes because it was playing at the ring.
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
    assertFalse(player().isPlaying());
    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
    AppHost.idle();
    assertTrue("playing again after the call", player().isPlaying());

    // The latest focus request's listener is taken again, since playing after the call may have
    // requested focus anew.
    focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
    assertFalse(player().isPlaying());
    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
    AppHost.idle();
    assertFalse("not playing at the ring: stays paused", player().isPlaying());
  }

  @Test
  public void mediaIoErrorShowsToastAndRetriesOnce() throws Exception {
    start();
    List<TrackInfo> t = tracks(2);
    play(t, 0);
    MediaPlayer failed = player();
    // An IO error on the first player shows the network toast, and a new player is made for the
    // same track.
    shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
    assertEquals(activity.getString(R.string.network_operation_error), ShadowToast.getTextOfLatestToast());
    assertNotSame(failed, player());
    assertPlays(t.get(0));
    // A second IO error gives a second toast and leaves no player, so the retry happens once.
    shadowOf(player()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
    AppHost.idle();
    assertEquals(2, ShadowToast.shownToastCount());
    assertNull("no second retry", player());
  }

  @Test
  public void binderCallsFromAnotherProcessReachTheService() throws Exception {
    host = AppHost.startServices();
    service = host.musicMainService;
    IBinder local = service.onBind(new Intent(app, MusicMainService.class));
    // a binder of another process: it only carries parcels, so asInterface gives a proxy
    IBinder remote = new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return local.transact(code, data, reply, flags);
      }
    };
    // This Binder attaches no local interface, so asInterface builds a proxy: its asBinder is the
    // remote Binder, and every call is parceled through onTransact into the local binder.
    IMusicService proxy = PlaybackServiceStub.asInterface(remote);
    assertNotSame(local, proxy);
    assertEquals(remote, proxy.asBinder());
    List<TrackInfo> t = tracks(3);
    PlaybackQueue queue = PlaybackQueue.getInstance();
    queue.setQueue(t);
    // The queue is filled by hand, and startPlayback plays its current track.
    queue.currentTrack = t.get(0);
    proxy.startPlayback();
    assertPlays(t.get(0));
    assertTrue(proxy.isPlaying());
    proxy.seekTo(42000);
    AppHost.idle();
    assertEquals(42000, player().getCurrentPosition());
    assertEquals(42000, proxy.getPlaybackPosition());
    proxy.restartTrack();
    AppHost.idle();
    // restartTrack brings the position back near zero, under one second.
    assertTrue(proxy.getPlaybackPosition() < 1000);
    proxy.playNext();
    assertPlays(t.get(1));
    proxy.playPrevious();
    assertPlays(t.get(0));
    proxy.stopPlayback();
    assertTrue("the plain stop does nothing", player().isPlaying());
    buffered(30);
    proxy.pausePlayback();
    assertFalse(proxy.isPlaying());
    proxy.togglePlayback();
    assertTrue(proxy.isPlaying());
    // Unlike the no-argument form, stopPlayback(true) clears the service's current track and
    // releases its player.
    proxy.stopPlayback(true);
    assertNull(current());
    assertNull(player());
  }

  private void start() throws Exception {
    host = AppHost.start();
    activity = host.activity();
    service = host.musicMainService;
  }

  /** Starts the app, taps a row of Top Hits as listed at start and waits until that track plays. */
  private List<TrackInfo> tapTopHitRow(int row) throws Exception {
    start();
    RecyclerView list = AppLauncher.viewsOf(activity.findViewById(R.id.container), RecyclerView.class).get(0);
    // Waits for more than three rows before tapping, with the looper running so the chart can
    // load.
    assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3));
    AppHost.idle();
    // Copied so the expected tracks stay fixed whatever the adapter's list does later.
    List<TrackInfo> songs = new ArrayList<>(((SongListAdapter) list.getAdapter()).songs);
    list.findViewHolderForAdapterPosition(row).itemView.performClick();
    assertPlays(songs.get(row));
    return songs;
  }

  private List<TrackInfo> tracks(int count) {
    List<TrackInfo> tracks = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      TrackInfo track = new TrackInfo();
      track.trackId = 900 + i;
      track.title = "Track " + i;
      track.artist = "Artist " + i;
      track.duration = AppHost.TRACK_DURATION_MS;
      // Each stream URL points at the host's server, and assertPlays compares the player's data
      // source against it.
      track.streamUrl = host.server.baseUrl() + "/tracks/" + track.trackId + "/stream";
      tracks.add(track);
    }
    return tracks;
  }

  /** As the lists do: MainActivity.playList; then waits until the track plays. */
  private void play(List<TrackInfo> tracks, int index) {
    activity.playList(tracks, index);
    assertPlays(tracks.get(index));
  }

  private void next() throws RemoteException {
    // Calls the service through the binder the activity holds, not through a view.
    activity.musicService.playNext();
  }

  private void previous() throws RemoteException {
    activity.musicService.playPrevious();
  }

  /** Lets the player reach the end of the track as the host's clock runs. */
  private void endOfTrack() {
    AppHost.idle();
    // For example, a fresh one-second track gives 1000 - 0 = 1000 ms of looper time, enough for
    // the completion callback.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player().getDuration() - player().getCurrentPosition()));
  }

  /** What the host's media player reports while it buffers (Robolectric's never does). */
  private void buffered(int percent) {
    // The service's buffering listener is called directly with the player the service holds.
    new BufferingListener(service).onBufferingUpdate(player(), percent);
    AppHost.idle();
  }

  /**
   * Sends the broadcast as the notification or a media button does; MusicIntentReceiver (declared
   * in the manifest) starts the service with an action, which the host hands to onStartCommand.
   */
  private void fromReceiver(Intent broadcast) {
    // Cleared first so getNextStartedService returns the start caused by this broadcast, not an
    // earlier one.
    shadowOf(app).clearStartedServices();
    app.sendBroadcast(broadcast);
    AppHost.idle();
    Intent started = shadowOf(app).getNextStartedService();
    assertNotNull(broadcast.getAction(), started);
    // The intent the receiver started the service with is handed to onStartCommand as a first
    // start.
    service.onStartCommand(started, 0, 1);
    AppHost.idle();
  }

  private void assertPlays(TrackInfo track) {
    // Runs the looper for up to 30 seconds until the service's player is playing the track's
    // stream URL; a null streamUrl fails the wait instead of throwing.
    assertTrue(track.title, AppHost.waitFor(() -> player() != null && player().isPlaying() && track.streamUrl != null
        && shadowOf(player()).getDataSource().equals(DataSource.toDataSource(track.streamUrl))));
    // The service's current track and the queue's must both match the track by id.
    assertEquals(track.trackId, current().trackId);
    assertEquals(track.trackId, PlaybackQueue.getInstance().currentTrack.trackId);
  }

  private void assertStopped() {
    assertNull(current());
    assertNull(player());
    assertNull(shadowOf(notificationManager()).getNotification(1000));
  }

  /** A Random that draws the given indices in turn. */
  private static Random picks(int... values) {
    // Only nextInt(int) is overridden. The assert catches a value not below the bound the queue
    // passes, and drawing past the array throws.
    return new Random() {
      private int next;

      @Override
      public int nextInt(int bound) {
        assertTrue(values[next] < bound);
        return values[next++];
      }
    };
  }

  private MediaPlayer player() {
    // Null when the service holds no player, which assertStopped and the retry test rely on.
    return MusicMainService.getMediaPlayer(service);
  }

  private TrackInfo current() {
    return MusicMainService.getCurrentTrack(service);
  }

  private Fragment playingFragment() {
    // findFragmentByTag gives null when no playing fragment has been added.
    return activity.getSupportFragmentManager().findFragmentByTag("playing");
  }

  private NotificationManager notificationManager() {
    return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  private static String text(View view) {
    return ((TextView) view).getText().toString();
  }

  /** A play/pause control pauses, then resumes, and shows the state by its selection. */
  private void assertPausesAndResumes(View toggle) {
    toggle.performClick();
    assertFalse(player().isPlaying());
    assertFalse(toggle.isSelected());
    toggle.performClick();
    assertTrue(player().isPlaying());
    assertTrue(toggle.isSelected());
  }
}
