package unnamed;

import android.widget.SeekBar;

/**
 * Seek to position listener.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
  /** {@linkplain PlayingFragment}. */
  private PlayingFragment playingFragment;

  /**
   * Constructor.
   *
   * @param playingFragment
   *          the {@linkplain PlayingFragment}
   */
  SeekBarListener(PlayingFragment playingFragment) {
    this.playingFragment = playingFragment;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags act here. The receiver's setProgress calls pass fromUser false, so they
    // never loop back into seekTo.
    if (fromUser && playingFragment.currentSong != null) {
      // The limit is bufferPercent percent of duration: 40 with 200000 allows up to 80000. Beyond
      // that the bar snaps back to the playing position.
      if (progress <= playingFragment.bufferPercent * playingFragment.currentSong.duration / 100) {
        // can seek
        playingFragment.mainActivity.seekTo(progress);
        playingFragment.positionText.setText(AppUtils.formatDuration(progress));
      } else {
        // set to current
        playingFragment.durationSeekBar.setProgress(playingFragment.mainActivity
            .getPlaybackPosition());
      }
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
    // Do noting
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
    // Do noting
  }
}
