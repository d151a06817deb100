/*
 * Drives the full-screen player. onCreateView binds the views and listeners, onResume registers a
 * PlayerReceiver and restores the screen from the playback queue and the activity, and broadcasts
 * then keep position, buffer and play state current. The seek bar, repeat, shuffle, page change
 * and receiver helpers each get this fragment and read or write its package-visible fields
 * directly, so those fields are shared state. Playback commands go to the activity's musicService;
 * the pager shows an artwork page and a now-playing page.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;
import com.pelnotra.musiconlinev2.custom.progressbar.CircularProgressView;

/**
 * The playing tab fragment.
 */
public final class PlayingFragment extends Fragment implements
    View.OnClickListener {
  /**
   * Static, so it is shared by every instance. When it is true and bufferPercent is non-zero,
   * onResume shows a zeroed position instead of the live one.
   */
  public static boolean isLoading = false;
  View rootView;
  MainActivity mainActivity;
  TrackInfo currentSong;
  private TextView songNameText;
  private TextView artistText;
  TextView positionText;
  private TextView durationText;
  ImageView toggleButton;
  ImageView repeatButton;
  ImageView shuffleButton;
  SeekBar loadingProgress;
  SeekBar durationSeekBar;
  CircularProgressView playerProgress;

  /** The view pager. */
  private ViewPager viewPager;
  /** The pager adapter. */
  private PlayingPagerAdapter pagerAdapter;
  /**
   * Buffered percentage shown on loadingProgress, whose max is 100. It is set by the receiver's
   * UPDATE_BUFFER or copied from the activity in onResume. SeekBarListener limits seeks to this
   * share of the duration.
   */
  int bufferPercent;
  private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);
  /** repeatButton listener */
  private View.OnClickListener repeatListener = new RepeatClickListener(this);
  /** shuffleButton listener */
  private View.OnClickListener shuffleListener = new ShuffleClickListener(this);
  /**
   * Registered in onResume and unregistered in onPause.
   */
  private BroadcastReceiver playerReceiver = new PlayerReceiver(this);

  /**
   * Used by newInstance to hand over the activity before the fragment is attached.
   */
  private PlayingFragment(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  /**
   * The framework needs a public no-argument constructor to recreate the fragment. onAttach,
   * onCreateView and onResume all fill mainActivity again from the attached activity.
   */
  public PlayingFragment() {
    mainActivity = (MainActivity) getActivity();
  }

  /**
   * Create new playing fragment
   *
   * @return fragment
   */
  public static PlayingFragment newInstance(MainActivity mainActivity) {
    return new PlayingFragment(mainActivity);
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Replaces whatever the constructor stored with the activity actually attached.
    mainActivity = (MainActivity) activity;
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (mainActivity == null) {
      mainActivity = (MainActivity) getActivity();
    }
    // With nothing queued the fragment pops itself off the back stack; the rest of onResume still
    // runs.
    if (PlaybackQueue.getInstance().isEmpty()) {
      mainActivity.getSupportFragmentManager().popBackStack();
    }
    // hide bottom player
    MainActivity.setBottomBarVisible(false);
    mainActivity.setTrackInfoVisible(false);
    // The filter holds one action; PlayerReceiver then dispatches on the intent's "action" extra.
    // onPause unregisters it, so broadcasts only reach the views while the fragment is resumed.
    IntentFilter filter = new IntentFilter();
    filter.addAction(mainActivity.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
    mainActivity.registerReceiver(playerReceiver, filter);
    // Without a current track the views keep what onCreateView and updateSongInfo left.
    if (PlaybackQueue.getInstance().currentTrack != null) {
      currentSong = TopHitDb.create(mainActivity).getSong(
          PlaybackQueue.getInstance().currentTrack.trackId);
      // The activity's bufferPercent is that of the last UPDATE_BUFFER. It is zero
      // after LOADING and after prev/next, so the screen fully resets.
      bufferPercent = mainActivity.bufferPercent;
      songNameText.setText(currentSong.title);
      artistText.setText(currentSong.artist);
      // A new adapter on every resume rebuilds both pages for the current track.
      pagerAdapter = new PlayingPagerAdapter(this, getChildFragmentManager());
      viewPager.setAdapter(pagerAdapter);
      pagerAdapter.notifyDataSetChanged();
      // Zero sends the screen through updateSongInfo, which zeroes both bars. Otherwise the
      // buffer, position and play state are restored, unless isLoading forces them to zero.
      if (bufferPercent == 0) {
        updateSongInfo();
      } else {
        if (isLoading) {
          durationSeekBar.setProgress(0);
          positionText.setText(AppUtils.formatDuration(0));
          loadingProgress.setProgress(0);
          toggleButton.setSelected(false);
        } else {
          loadingProgress.setProgress(bufferPercent);
          durationSeekBar.setProgress(mainActivity.getPlaybackPosition());
          positionText.setText(AppUtils.formatDuration(mainActivity.getPlaybackPosition()));
          toggleButton.setSelected(mainActivity.isPlaying());
        }
      }
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Pairs with the registerReceiver call in onResume.
    mainActivity.unregisterReceiver(playerReceiver);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    try {
      // This throws if the receiver is not registered, as after onPause or when onResume never
      // ran. It is ignored so destroy still completes.
      mainActivity.unregisterReceiver(playerReceiver);
    } catch (Exception e) {
      // Ignore
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The views are bound here, before onResume uses them; onResume's setText calls need
    // songNameText and artistText.
    rootView = inflater.inflate(R.layout.fragment_playing, container, false);
    if (mainActivity == null) {
      mainActivity = (MainActivity) getActivity();
    }
    songNameText = (TextView) rootView.findViewById(R.id.tv_name_song);
    artistText = (TextView) rootView.findViewById(R.id.tv_name_artist);
    positionText = (TextView) rootView.findViewById(R.id.tv_max_duration);
    durationText = (TextView) rootView.findViewById(R.id.tv_current_duration);
    toggleButton = (ImageView) rootView.findViewById(R.id.action_toggle);
    repeatButton = (ImageView) rootView.findViewById(R.id.action_repeat);
    shuffleButton = (ImageView) rootView.findViewById(R.id.action_shuffter);
    viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    durationSeekBar = (SeekBar) rootView.findViewById(R.id.progress_duration);
    loadingProgress = (SeekBar) rootView.findViewById(R.id.progress_loadding);
    playerProgress = (CircularProgressView) rootView.findViewById(R.id.progress_player);
    // set typeface
    songNameText.setTypeface(AppUtils.getDisplayTypeface(mainActivity));
    artistText.setTypeface(AppUtils.getDisplayTypeface(mainActivity));
    positionText.setTypeface(AppUtils.getDisplayTypeface(mainActivity));
    durationText.setTypeface(AppUtils.getDisplayTypeface(mainActivity));
    // set selected first page as default
    rootView.findViewById(R.id.page_1).setSelected(true);
    View pageRoot = rootView;
    // The pages go into this fragment's child manager: the activity's is still busy when onResume
    // rebuilds them on the activity's resume.
    pagerAdapter = new PlayingPagerAdapter(this, getChildFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    // PageChangeListener mirrors the current page onto the page_1 and page_2 indicators.
    viewPager.setOnPageChangeListener(new PageChangeListener(this));
    // set listener
    pageRoot.findViewById(R.id.action_back).setOnClickListener(this);
    pageRoot.findViewById(R.id.action_open_nowPlaying).setOnClickListener(this);
    pageRoot.findViewById(R.id.action_pre).setOnClickListener(this);
    pageRoot.findViewById(R.id.action_toggle).setOnClickListener(this);
    pageRoot.findViewById(R.id.action_next).setOnClickListener(this);
    // button set
    repeatButton.setOnClickListener(repeatListener);
    shuffleButton.setOnClickListener(shuffleListener);
    // seekListener only lets the user seek inside the buffered part of the track.
    durationSeekBar.setOnSeekBarChangeListener(seekListener);
    // if blocked, show loading
    if (mainActivity.playbackBlocked) {
      showLoading();
    }
    // set info
    updateSongInfo();
    return rootView;
  }

  /**
   * Update song info
   */
  final void updateSongInfo() {
    // Get most current track
    currentSong = PlaybackQueue.getInstance().currentTrack;
    // update if currenTrack available
    if (currentSong != null) {
      // currentSong now comes straight from the queue, replacing any value loaded from TopHitDb by
      // onResume or the receiver.
      songNameText.setText(currentSong.title);
      // A null or empty artist hides the artist line instead of showing a blank one.
      if (currentSong.artist != null && !currentSong.artist.equals("")) {
        artistText.setVisibility(View.VISIBLE);
        artistText.setText(currentSong.artist);
      } else {
        artistText.setVisibility(View.GONE);
      }
      // The ids are swapped: durationText (tv_current_duration) shows the total length and
      // positionText (tv_max_duration) the elapsed position.
      durationText.setText(AppUtils.formatDuration(currentSong.duration));
      positionText.setText(AppUtils.formatDuration(0));
      // With max equal to the duration, seek bar progress values are playback positions. For
      // example, 200000 as max allows progress 0 to 200000.
      durationSeekBar.setMax((int) currentSong.duration);
      // The loading bar is a percentage, matching bufferPercent.
      loadingProgress.setMax(100);
      // A newly shown track starts with both bars at zero and the toggle showing not playing,
      // until broadcasts or onResume update them.
      durationSeekBar.setProgress(0);
      loadingProgress.setProgress(0);
      toggleButton.setSelected(false);
      durationText.setText(AppUtils.formatDuration(currentSong.duration));
      shuffleButton.setSelected(PlayerSettings.isShuffle(mainActivity));
      // "repeat" shows the repeat-one icon, "repeat_all" the repeat-all icon, and any other value,
      // including "repeat_no", the unselected icon. RepeatClickListener sets the same icons for
      // the same modes.
      String type = PlayerSettings.getRepeatMode(mainActivity);
      if (type.equals("repeat")) {
        repeatButton.setImageDrawable(mainActivity.getResources().getDrawable(
            R.drawable.ic_repeat_one));
      } else if (type.equals("repeat_all")) {
        repeatButton.setImageDrawable(mainActivity.getResources().getDrawable(
            R.drawable.ic_repeat_all));
      } else {
        repeatButton.setImageDrawable(mainActivity.getResources().getDrawable(
            R.drawable.ic_repeat_unsel));
      }
    }
  }

  /**
   * Show loading view
   */
  final void showLoading() {
    // playerProgress is null until onCreateView has run.
    if (playerProgress != null) {
      playerProgress.setVisibility(View.VISIBLE);
      playerProgress.startAnimation();
    }
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      // Going back also shows the bottom bar and track info again, which onResume hid.
      case R.id.action_back:
        mainActivity.getSupportFragmentManager().popBackStack();
        MainActivity.setBottomBarVisible(true);
        mainActivity.setTrackInfoVisible(true);
        break;
      case R.id.action_open_nowPlaying:
        // Switches between the artwork page (0) and the now-playing page (1).
        if (viewPager.getCurrentItem() == 0) {
          viewPager.setCurrentItem(1, true);
        } else if (viewPager.getCurrentItem() == 1) {
          viewPager.setCurrentItem(0, true);
        }
        break;
      case R.id.action_pre:
        try {
          // Setting bufferPercent to 0 makes the next onResume reset the views. Playback stops
          // before moving on. A RemoteException skips the remaining calls and is only logged.
          mainActivity.bufferPercent = 0;
          mainActivity.resetPlaybackState();
          mainActivity.musicService.stopPlayback();
          mainActivity.musicService.playPrevious();
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        break;
      case R.id.action_toggle:
        // Taps are ignored while playback is blocked. The button state is read back from the
        // activity after the command, not just flipped, so it matches the real state.
        if (!mainActivity.playbackBlocked) {
          try {
            mainActivity.musicService.togglePlayback();
          } catch (RemoteException e) {
            e.printStackTrace();
          }
          toggleButton.setSelected(mainActivity.isPlaying());
        }
        break;
      case R.id.action_next:
        try {
          // Same steps as action_pre, but the service moves to the next track.
          mainActivity.bufferPercent = 0;
          mainActivity.resetPlaybackState();
          mainActivity.musicService.stopPlayback();
          mainActivity.musicService.playNext();
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        break;
      default:
        break;
    }
  }
}
