/*
 * Cycles the stored repeat mode on each tap and shows the matching icon. A value other than the
 * two named ones changes to "repeat_all", "repeat_all" changes to "repeat", and "repeat" changes
 * to "repeat_no". The icons match those updateSongInfo picks for the same modes.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.R;

/**
 * Listen to repeat button.
 */
final class RepeatClickListener implements View.OnClickListener {
  /** {@linkplain PlayingFragment}. */
  private PlayingFragment playingFragment;

  /**
   * Constructor.
   *
   * @param playingFragment
   *          the {@linkplain PlayingFragment}
   */
  RepeatClickListener(PlayingFragment playingFragment) {
    this.playingFragment = playingFragment;
  }

  @Override
  public final void onClick(View v) {
    // The mode is read from PlayerSettings on each tap, so the cycle always continues from the
    // stored value.
    String type = PlayerSettings.getRepeatMode(playingFragment.mainActivity);
    if (type.equals("repeat")) {
      PlayerSettings.setRepeatMode(playingFragment.mainActivity, "repeat_no");
      playingFragment.repeatButton.setImageDrawable(playingFragment.mainActivity.getResources()
          .getDrawable(R.drawable.ic_repeat_unsel));
    } else if (type.equals("repeat_all")) {
      PlayerSettings.setRepeatMode(playingFragment.mainActivity, "repeat");
      playingFragment.repeatButton.setImageDrawable(playingFragment.mainActivity.getResources()
          .getDrawable(R.drawable.ic_repeat_one));
    } else {
      PlayerSettings.setRepeatMode(playingFragment.mainActivity, "repeat_all");
      playingFragment.repeatButton.setImageDrawable(playingFragment.mainActivity.getResources()
          .getDrawable(R.drawable.ic_repeat_all));
    }
  }
}
