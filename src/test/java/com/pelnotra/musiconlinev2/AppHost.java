package com.pelnotra.musiconlinev2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;

import com.pelnotra.musiconlinev2.services.DatabaseService;
import com.pelnotra.musiconlinev2.services.MusicMainService;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/**
 * The host's part for the tests and the launcher, as a device would do it: the stand-in server on
 * 127.0.0.1 with the app pointed at it, the app's services created and bound, media info for every
 * stream URL (Robolectric's MediaPlayer plays a source only once the host describes it), and the
 * main looper run while background tasks finish.
 */
public final class AppHost {
  public static final int TRACK_DURATION_MS = 180000;

  public final StandInServer server;
  public final MusicMainService musicMainService;
  /** Held while the host runs, as the system holds a started service (ChartRefreshHandler keeps it weakly). */
  public DatabaseService databaseService;
  public ActivityController<MainActivity> controller;

  private AppHost(StandInServer server, MusicMainService musicMainService) {
    this.server = server;
    this.musicMainService = musicMainService;
  }

  /**
   * Starts the server and the music service; the activity is started by {@link #startActivity()},
   * DatabaseService by {@link #startDatabaseService()}.
   */
  public static AppHost startServices() throws Exception {
    resetStatics();
    StandInServer server = StandInServer.start(0);
    System.setProperty("musiconline.server", server.baseUrl());
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(TRACK_DURATION_MS, 0));
    Application app = RuntimeEnvironment.getApplication();
    MusicMainService service = Robolectric.buildService(MusicMainService.class).create().get();
    IBinder binder = service.onBind(new Intent(app, MusicMainService.class));
    // Robolectric calls onServiceConnected for every bind, even where Android sees a null binding
    // (DatabaseService.onBind returns null): every bind gets the music binder, as MainActivity expects.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicMainService.class), binder);
    return new AppHost(server, service);
  }

  /** Starts the server, the services and MainActivity, and waits for the first chart. */
  public static AppHost start() throws Exception {
    AppHost host = startServices();
    host.startActivity();
    return host;
  }

  /**
   * Shows MainActivity, then creates the DatabaseService it starts, in a device's order: the
   * Top Hits list has read the database before the service's chart refresh writes it.
   */
  public MainActivity startActivity() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    startDatabaseService();
    idle();
    return controller.get();
  }

  public void startDatabaseService() {
    databaseService = Robolectric.buildService(DatabaseService.class).create().get();
  }

  public MainActivity activity() {
    return controller.get();
  }

  /** Runs the main looper until the condition holds (background tasks finish on their own threads). */
  public static boolean waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < end) {
      idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return false;
  }

  /** Waits until the background tasks queued so far (they run one after another) have finished. */
  public static void settle() {
    AsyncTask<Void, Void, Void> marker = queueMarker();
    assertTrue(waitFor(() -> marker.getStatus() == AsyncTask.Status.FINISHED));
  }

  /** An empty task behind those queued so far. */
  private static AsyncTask<Void, Void, Void> queueMarker() {
    return new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        return null;
      }
    }.execute();
  }

  /** Drops the app's singletons: they outlive a test in one JVM and keep that test's context and fragments. */
  public static void resetStatics() throws Exception {
    String[][] singletons = {{"unnamed.PlaybackQueue", "instance"}, {"unnamed.SearchFragment", "instance"},
        {"unnamed.SearchHistory", "instance"}, {"unnamed.SearchDb", "instance"}, {"unnamed.ChartFetcher", "instance"},
        {"unnamed.CountryDetector", "instance"}, {"unnamed.CountryListHolder", "INSTANCE"}};
    for (String[] singleton : singletons) {
      java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
      field.setAccessible(true);
      field.set(null, null);
    }
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Stops the server once the background work queued so far is done: a request cut off by the
   * stop can wait for ever (the app's HTTP clients set no timeout) and hold the one task queue
   * of every later test. Only the background part is awaited, as frames may be paused.
   */
  public void stop() {
    try {
      queueMarker().get(30, TimeUnit.SECONDS);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
    System.clearProperty("musiconline.server");
    server.stop();
  }
}
