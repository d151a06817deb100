/*
 * Runs the app's main screen: a bottom bar of five tabs that swaps fragments into one container,
 * and a mini player strip that shows the current track from the shared PlaybackQueue with
 * previous, play/pause and next buttons. onCreate starts and binds the music and database
 * services. Once onServiceConnected supplies musicService, playback commands go to it over its
 * remote interface, and each RemoteException is only printed. playList and playTrackAt write the
 * queue and start the service, and updateTrackInfo reads the queue back into the views.
 * getInstance and the static helpers give outside code the last created activity and its private
 * fields.
 */
package com.pelnotra.musiconlinev2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.custom.CircleImageView;
import com.pelnotra.musiconlinev2.custom.ProgressBar;
import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationBar;
import com.pelnotra.musiconlinev2.custom.progressbar.CircularProgressView;
import com.pelnotra.musiconlinev2.services.DatabaseService;
import com.pelnotra.musiconlinev2.services.MusicMainService;
import com.ypyproductions.task.DBTask;
import com.ypyproductions.utils.ApplicationUtils;
import com.ypyproductions.utils.DBLog;
import com.ypyproductions.webservice.DownloadUtils;

import java.util.List;

import unnamed.AppRater;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.TabSelectionListener;
import unnamed.PlayingFragment;
import unnamed.TabIcon;
import unnamed.TopHitFragment;
import unnamed.SearchFragment;
import unnamed.PlaylistFragment;
import unnamed.RecentsFragment;
import unnamed.FavoriteFragment;
import unnamed.TrackInfo;
import unnamed.IMusicService;
import unnamed.PlaybackServiceStub;
import unnamed.ChartFetcher;
import unnamed.PlaybackQueue;
import unnamed.CountryDetector;
import unnamed.PlayerSettings;
import unnamed.CallStateListener;
import unnamed.PlaybackActionReceiver;
import unnamed.BackKeyListener;
import unnamed.SetLinkTask;
import unnamed.HostSetting;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements TabSelectionListener, ServiceConnection, View.OnClickListener {

  /**
   * Set in onCreate to the newest activity. getInstance returns it, and showLoading uses it for
   * the dialog typeface.
   */
  private static MainActivity instance;
  /**
   * Static so setBottomBarVisible needs no activity reference. It stays null until onCreate
   * assigns it.
   */
  private static BottomNavigationBar bottomBar;
  private static RelativeLayout trackInfoLayout;
  /**
   * Index of the chosen tab, which is 0 to 4 in onTabSelected's cases. onCreate reads it for the
   * initial selection.
   */
  private int selectedTab = 0;
  private TopHitFragment topHitsFragment;
  private SearchFragment searchFragment;
  private RecentsFragment recentsFragment;
  private PlaylistFragment playlistFragment;
  private FavoriteFragment favoritesFragment;
  /**
   * Built with this activity and registered in onCreate for the player broadcast action.
   */
  private BroadcastReceiver playerReceiver = new PlaybackActionReceiver(this);
  /**
   * Null until onServiceConnected and again after onServiceDisconnected. Methods that check for
   * null do nothing while it is unset.
   */
  public IMusicService musicService;
  /**
   * onBackPressed sets this when the exit dialog call returns true, and the next onResume then
   * finishes the activity.
   */
  private boolean exitRequested = false;
  private TextView songTitleView;
  private TextView songArtistView;
  private CircleImageView artworkView;
  private ProgressBar progressBar;
  public ChartFetcher chartFetcher;
  /**
   * While true, the mini player's play/pause button is ignored.
   */
  public boolean playbackBlocked;
  private ProgressDialog loadingDialog;
  private boolean playingBeforeCall;
  private CircularProgressView miniProgressView;
  /**
   * Buffering percentage. It is zeroed in onCreate and whenever playTrackAt finds no connection.
   */
  public int bufferPercent;

  /**
   * These static accessors take the activity explicitly so code outside the class can reach its
   * private state. Each setter returns the value it stored, so setBufferPercent(a, 40) stores and
   * returns 40.
   */
  public static int setBufferPercent(MainActivity mainActivity, int bufferPercent) {
    mainActivity.bufferPercent = bufferPercent;
    return bufferPercent;
  }

  public static boolean wasPlayingBeforeCall(MainActivity mainActivity) {
    return mainActivity.playingBeforeCall;
  }

  public static boolean setPlayingBeforeCall(MainActivity mainActivity, boolean playing) {
    mainActivity.playingBeforeCall = playing;
    return playing;
  }

  public static void updateNowPlaying(MainActivity mainActivity) {
    mainActivity.updateTrackInfo();
  }

  public static boolean setPlaybackBlocked(MainActivity mainActivity, boolean playbackBlocked) {
    mainActivity.playbackBlocked = playbackBlocked;
    return playbackBlocked;
  }

  /**
   * Looks the spinner up once and caches it. It is shown and animated only while the device is
   * online, so an offline call changes nothing visible.
   */
  public static void showMiniProgress(MainActivity mainActivity) {
    if (mainActivity.miniProgressView == null) {
      mainActivity.miniProgressView = (CircularProgressView) mainActivity.findViewById(R.id.progress_player_mini);
    }
    if (ApplicationUtils.isOnline(mainActivity.getBaseContext())) {
      mainActivity.miniProgressView.setVisibility(View.VISIBLE);
      mainActivity.miniProgressView.startAnimation();
    }
  }

  public static ProgressBar getProgressBar(MainActivity mainActivity) {
    return mainActivity.progressBar;
  }

  /**
   * Does nothing until showMiniProgress has looked the view up.
   */
  public static void hideMiniProgress(MainActivity mainActivity) {
    if (mainActivity.miniProgressView != null) {
      mainActivity.miniProgressView.setVisibility(View.GONE);
    }
  }

  public static int getBufferPercent(MainActivity mainActivity) {
    return mainActivity.bufferPercent;
  }

  public static IMusicService getMusicService(MainActivity mainActivity) {
    return mainActivity.musicService;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    chartFetcher = ChartFetcher.getInstance();
    // The SetLinkTask is built with this activity as both of its arguments and runs through DBTask
    // before any service is bound.
    DBTask task = new DBTask(new SetLinkTask(this, this));
    task.execute();
    instance = this;
    CountryDetector.getInstance().refresh(this);
    CountryDetector.getInstance().load(this);
    // The services are started as well as bound, so they keep running after unbinding until
    // something stops them. Both bindings use this activity as their connection.
    startService(new Intent(this, MusicMainService.class));
    startService(new Intent(this, DatabaseService.class));
    bindService(new Intent().setClass(this, MusicMainService.class), this, Context.BIND_AUTO_CREATE);
    bindService(new Intent().setClass(this, DatabaseService.class), this, Context.BIND_AUTO_CREATE);
    // The dialog is not cancelable, so its key events go to BackKeyListener. showLoading and
    // hideLoading both check it for null.
    loadingDialog = new ProgressDialog(this);
    loadingDialog.setIndeterminate(true);
    loadingDialog.setCancelable(false);
    loadingDialog.setOnKeyListener(new BackKeyListener(this));
    topHitsFragment = TopHitFragment.newInstance(this);
    searchFragment = SearchFragment.getInstance(this);
    playlistFragment = PlaylistFragment.newInstance(this);
    favoritesFragment = FavoriteFragment.newInstance(this);
    recentsFragment = RecentsFragment.newInstance(this);

    bottomBar = (BottomNavigationBar) findViewById(R.id.botton_bar_tab);
    trackInfoLayout = (RelativeLayout) findViewById(R.id.track_info);
    songTitleView = (TextView) findViewById(R.id.song_title);
    songArtistView = (TextView) findViewById(R.id.song_artist);
    artworkView = (CircleImageView) findViewById(R.id.artwork_min);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    updateTrackInfo();
    songTitleView.setTypeface(AppUtils.getTextTypeface(this));
    songArtistView.setTypeface(AppUtils.getTextTypeface(this));
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    bottomBar.tabMode = 2;
    bottomBar.titleMode = 1;
    bottomBar.tabSelectedListener = this;
    // Top hits is shown first without a tag, while onTabSelected tags every fragment it shows.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, topHitsFragment).commit();
    trackInfoLayout.setOnClickListener(this);
    findViewById(R.id.quick_prev).setOnClickListener(this);
    findViewById(R.id.quick_play_pause_toggle).setOnClickListener(this);
    findViewById(R.id.quick_next).setOnClickListener(this);
    // Registered once, here, and unregistered in onDestroy: the receiver keeps the mini player and
    // recents up to date while the activity is paused too.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
    registerReceiver(playerReceiver, intentFilter);
    bufferPercent = 0;
    BottomNavigationBar bar = bottomBar.addTab(new TabIcon(R.drawable.selector_tab_top_hits, "").withDefaultColor(R.color.defaults_colors))
        .addTab(new TabIcon(R.drawable.selector_tab_search, "").withDefaultColor(R.color.defaults_colors)).addTab(new TabIcon(R.drawable.selector_tab_recents, "").withDefaultColor(R.color.defaults_colors))
        .addTab(new TabIcon(R.drawable.selector_tab_playlist, "").withDefaultColor(R.color.defaults_colors))
        .addTab(new TabIcon(R.drawable.selector_tab_favorite, "").withDefaultColor(R.color.defaults_colors));
    // Caps the stored tab at 5, so 7 becomes 5 and 3 stays 3. On a fresh activity selectedTab is
    // 0.
    bar.selectedPosition = selectedTab > 5 ? 5 : selectedTab;
    bar.build();
    // Call state changes go to a CallStateListener built with this activity.
    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
    telephonyManager.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
    // Any exception from AppState.init is swallowed so the rest of onCreate still runs.
    try {
      AppState.init(getBaseContext());
    } catch (Exception e) {
    }
    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    if (!audioManager.isWiredHeadsetOn() && isPlaying()) {
      // Pause playback when no wired headset is plugged in
      pausePlayback();
    }
  }

  public static MainActivity getInstance() {
    return instance;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // finish() does not return here, so the country lookups below still run on the way out.
    if (exitRequested) {
      finish();
    }
    CountryDetector.getInstance().load(this);
    CountryDetector.getInstance().refresh(this);
  }

  @Override
  public void onBackPressed() {
    FragmentManager manager = getSupportFragmentManager();
    // Pops fragment back stack entries first, such as the playing screen. Only with an empty stack
    // is the exit dialog tried. If that call returns false, the default back action runs.
    if (manager.getBackStackEntryCount() > 0) {
      manager.popBackStack();
    } else if (AppRater.showExitDialog(this, 1, "contact@developer.example", getResources().getString(R.string.app_name))) {
      exitRequested = true;
    } else {
      super.onBackPressed();
    }
  }

  /**
   * The message is set on every call, but show() runs only if the dialog is hidden. The typeface
   * is applied after show(), once the dialog's message view has been created.
   */
  public final void showLoading() {
    if (loadingDialog != null) {
      loadingDialog.setMessage(getString(R.string.loading));
      if (!loadingDialog.isShowing()) {
        loadingDialog.show();
        TextView tv = (TextView) loadingDialog.findViewById(android.R.id.message);
        tv.setTypeface(AppUtils.getTextTypeface(MainActivity.getInstance()));
      }
    }
  }

  public final void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Balances the registration in onCreate. The playlist id is reset to -1 so no playlist stays
    // marked current.
    unregisterReceiver(playerReceiver);
    PlayerSettings.setCurrentPlaylistId(-1L);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Exceptions are swallowed so a failed unbind cannot crash onStop.
    try {
      unbindService(this);
    } catch (Exception e) {
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  public void updateTrackInfo() {
    // Does nothing when the queue has no current track, which leaves the previous texts in place.
    TrackInfo currentTrack = PlaybackQueue.getInstance().currentTrack;
    if (currentTrack != null) {
      songTitleView.setText(currentTrack.title);
      songArtistView.setText(currentTrack.artist);
      // The duration is cast to int to become the bar's maximum, so progress updates must use the
      // same unit.
      progressBar.setMax((int) currentTrack.duration);
      if (currentTrack.coverBitmap != null) {
        artworkView.setImageBitmap(currentTrack.coverBitmap);
      } else {
        // Falls back to the default playlist drawable when the track has no cover bitmap.
        artworkView.setImageDrawable(getResources().getDrawable(R.drawable.ic_playlist_df));
      }
      try {
        if (musicService != null) {
          // The toggle's selected state mirrors the service's playing flag. It is skipped while no
          // service is bound.
          findViewById(R.id.quick_play_pause_toggle).setSelected(musicService.isPlaying());
        }
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public final void onTabSelected(int position) {
    // The index is stored even when it is outside 0 to 4, and in that case no fragment changes.
    selectedTab = position;
    switch (position) {
      case 0:
        getSupportFragmentManager().beginTransaction().replace(R.id.container, topHitsFragment, "top_hits").commit();
        break;
      case 1:
        getSupportFragmentManager().beginTransaction().replace(R.id.container, searchFragment, "search").commit();
        break;
      case 2:
        getSupportFragmentManager().beginTransaction().replace(R.id.container, recentsFragment, "recents").commit();
        break;
      case 3:
        getSupportFragmentManager().beginTransaction().replace(R.id.container, playlistFragment, "playlist").commit();
        break;
      case 4:
        getSupportFragmentManager().beginTransaction().replace(R.id.container, favoritesFragment, "favorite").commit();
        break;
    }
  }

  /**
   * Relies on the static bar set in onCreate.
   */
  public static void setBottomBarVisible(boolean visible) {
    if (visible) {
      bottomBar.setVisibility(View.VISIBLE);
    } else {
      bottomBar.setVisibility(View.GONE);
    }
  }

  public final void setTrackInfoVisible(boolean visible) {
    // Shows the strip only when asked to and when the queue is not empty, and refreshes it each
    // time. Every other case hides it.
    if (visible && !PlaybackQueue.getInstance().isEmpty()) {
      trackInfoLayout.setVisibility(View.VISIBLE);
      updateTrackInfo();
    } else {
      trackInfoLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.track_info:
        // Tapping the track strip toggles the playing screen. If it is visible, it is popped off
        // the back stack. Otherwise it replaces the container's current fragment with a shared
        // transition under the tag "playing".
        Fragment playingFragment = getSupportFragmentManager().findFragmentByTag("playing");
        if (playingFragment != null && playingFragment.isVisible()) {
          getSupportFragmentManager().popBackStack();
        } else {
          AppUtils.replaceWithSharedTransition(this, getSupportFragmentManager().findFragmentById(R.id.container), PlayingFragment.newInstance(this), "playing");
        }
        break;
      case R.id.quick_prev:
        try {
          if (musicService != null) {
            musicService.playPrevious();
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        break;
      case R.id.quick_play_pause_toggle:
        try {
          // After toggling, the button state is read back from the service rather than flipped
          // locally.
          if (!playbackBlocked && musicService != null) {
            musicService.togglePlayback();
            findViewById(R.id.quick_play_pause_toggle).setSelected(musicService.isPlaying());
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        break;
      case R.id.quick_next:
        try {
          if (musicService != null) {
            musicService.playNext();
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        break;
    }
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // Both bindService calls pass this activity, so this runs for each service that connects and
    // stores the interface built from that binder.
    musicService = PlaybackServiceStub.asInterface(service);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    musicService = null;
  }

  /**
   * If the chosen track has the same id as the one already current, it restarts from position 1
   * and then installs the new list without changing currentIndex. Otherwise the list replaces the
   * queue and playTrackAt starts the track. For example, choosing index 2 whose id equals the
   * current track's id restarts that track in place.
   */
  public final void playList(final List trackList, final int index) {
    if (PlaybackQueue.getInstance().currentTrack != null) {
      if (((TrackInfo) trackList.get(index)).trackId == PlaybackQueue.getInstance().currentTrack.trackId) {
        seekTo(1);
        startPlayback();
        PlaybackQueue.getInstance().setQueue(trackList);
        return;
      }
      PlaybackQueue.getInstance().setQueue(trackList);
      playTrackAt(index);
    } else {
      PlaybackQueue.getInstance().setQueue(trackList);
      playTrackAt(index);
    }
  }

  /**
   * Returns false when no service is bound or the remote call fails.
   */
  public final boolean isPlaying() {
    boolean isPlaying = false;
    try {
      if (musicService != null) {
        isPlaying = musicService.isPlaying();
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return isPlaying;
  }

  /**
   * Does nothing while offline. Unlike isPlaying, this calls musicService without a null check, so
   * the service must be bound.
   */
  public final void startPlayback() {
    if (ApplicationUtils.isOnline(this)) {
      try {
        musicService.startPlayback();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Also needs a bound service, since musicService is not checked for null.
   */
  private void pausePlayback() {
    try {
      musicService.pausePlayback();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns 0 if the remote call throws.
   */
  public final int getPlaybackPosition() {
    int position = 0;
    try {
      position = musicService.getPlaybackPosition();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return position;
  }

  /**
   * Zeroes the mini player's progress bar and shows its play button unselected.
   */
  public final void resetPlaybackState() {
    progressBar.setProgress(0);
    findViewById(R.id.quick_play_pause_toggle).setSelected(false);
  }

  public final void seekTo(int position) {
    try {
      musicService.seekTo(position);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Negative positions become 0. The current playback is stopped before the queue index moves.
   */
  public final void playTrackAt(int position) {
    int positionToPlay = position;
    if (position < 0) {
      positionToPlay = 0;
    }
    try {
      musicService.stopPlayback(true);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    PlaybackQueue queue = PlaybackQueue.getInstance();
    queue.currentIndex = positionToPlay;
    // currentIndex is always updated, but currentTrack changes only for an index inside a
    // non-empty list. With three tracks and position 5, currentIndex becomes 5 and currentTrack
    // keeps its old value.
    if (queue.trackList != null && queue.trackList.size() > 0 && positionToPlay >= 0 && positionToPlay < queue.trackList.size()) {
      DBLog.d(PlaybackQueue.TAG, "setCurrentIndex currentIndex=" + positionToPlay);
      queue.currentTrack = queue.trackList.get(positionToPlay);
    }
    // When offline, the user gets a toast and the buffer and progress are reset instead of
    // starting playback. Either way the strip is refreshed and shown afterwards.
    if (!ApplicationUtils.isOnline(this)) {
      AppUtils.showShortToast(this, getResources().getString(R.string.cannot_connect_internet));
      bufferPercent = 0;
      progressBar.setProgress(0);
    } else {
      try {
        musicService.startPlayback();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    updateTrackInfo();
    setTrackInfoVisible(true);
  }

  /**
   * Downloads a string from the address HostSetting.url builds. It drops the last three characters
   * and decodes the rest with AppUtils.base64GzipDecode. Returns null when the download returns
   * null.
   */
  public static String fetchServerKey() {
    String link = DownloadUtils.downloadString(HostSetting.url("https://keyserver.example/getk.php"));
    String key = null;
    if (link != null) {
      // A 10-character response keeps its first 7 characters. Any response shorter than three
      // characters passes an empty string to the decoder.
      int end = link.length();
      if (end < 3) {
        end = 0;
      } else {
        end -= 3;
      }
      key = AppUtils.base64GzipDecode(link.substring(0, end));
    }
    return key;
  }
}
