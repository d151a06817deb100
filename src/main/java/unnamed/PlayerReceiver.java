/*
 * Turns player broadcasts into updates of the playing screen. The fragment registers it in
 * onResume for a single intent action, and the actual event travels in the "action" extra,
 * compared against the app package name plus a suffix. Each branch writes package-visible fields
 * of the PlayingFragment it was built with, such as bufferPercent, the seek bars and the toggle
 * button. Track changes reload the song and redraw through updateSongInfo.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ypyproductions.utils.StringUtils;

/**
 * The broadcast receiver.
 */
final class PlayerReceiver extends BroadcastReceiver {
  /** {@linkplain PlayingFragment}. */
  private PlayingFragment playingFragment;

  /**
   * Constructor.
   *
   * @param playingFragment
   *          the {@linkplain PlayingFragment}
   */
  PlayerReceiver(PlayingFragment playingFragment) {
    this.playingFragment = playingFragment;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String packageName = playingFragment.mainActivity.getPackageName();
    String action = intent.getStringExtra("action");
    // An intent without an action extra is ignored, so the equals calls below always see a
    // non-null action.
    if (StringUtils.isEmptyString(action)) {
      return;
    }
    if (action.equals(packageName + ".action.UPDATE_BUFFER")) {
      // A missing pos extra gives -1, which is stored and shown as is.
      playingFragment.bufferPercent = intent.getIntExtra("pos", -1);
      Log.d("broadcastReceiver",
          "broadcastReceiver mPlayer onBufferingUpdate="
              + playingFragment.bufferPercent);
      playingFragment.loadingProgress.setProgress(playingFragment.bufferPercent);
    } else if (action.equals(packageName + ".action.UPDATE_POS")) {
      // pos is in the same unit as the song duration: the duration bar's max is the duration and
      // both values go through formatDuration.
      int pos = intent.getIntExtra("pos", -1);
      playingFragment.durationSeekBar.setProgress(pos);
      playingFragment.positionText.setText(AppUtils
          .formatDuration(pos));
      playingFragment.toggleButton
          .setSelected(playingFragment.mainActivity.isPlaying());
    } else if (action.equals(packageName + ".action.NEXT")
        || action.equals(packageName + ".action.PREVIOUS")) {
      // updateSongInfo then sets currentSong again from the queue's current track, so the value
      // loaded here does not last.
      playingFragment.currentSong = TopHitDb.create(playingFragment.mainActivity).getSong(
          PlaybackQueue.getInstance().currentTrack.trackId);
      playingFragment.updateSongInfo();
    } else if (action.equals(packageName + ".action.PLAY")
        || action.equals(packageName + ".action.PAUSE")) {
      playingFragment.toggleButton.setSelected(playingFragment.mainActivity.isPlaying());
    } else if (action.equals(packageName + ".action.LOADING")) {
      playingFragment.currentSong = TopHitDb.create(playingFragment.mainActivity).getSong(
          PlaybackQueue.getInstance().currentTrack.trackId);
      playingFragment.updateSongInfo();
      playingFragment.showLoading();
    } else if (action.equals(packageName + ".action.DIMISS_LOADING")) {
      // playerProgress is only set once onCreateView has run.
      if (playingFragment.playerProgress != null) {
        playingFragment.playerProgress.setVisibility(View.GONE);
      }
    }
  }
}
