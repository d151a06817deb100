/*
 * Flips shuffle on each tap. The stored setting is written as the opposite of the button's current
 * selected state, and then the button is flipped to match, so the setting and the button stay in
 * step.
 */
package unnamed;

import android.view.View;

/**
 * Listen to shuffle button.
 */
final class ShuffleClickListener implements View.OnClickListener {
  /** {@linkplain PlayingFragment}. */
  private PlayingFragment playingFragment;

  /**
   * Constructor.
   *
   * @param playingFragment
   *          the {@linkplain PlayingFragment}
   */
  ShuffleClickListener(PlayingFragment playingFragment) {
    this.playingFragment = playingFragment;
  }

  @Override
  public final void onClick(View v) {
    PlayerSettings.setShuffle(playingFragment.mainActivity, !playingFragment.shuffleButton.isSelected());
    playingFragment.shuffleButton.setSelected(!playingFragment.shuffleButton.isSelected());
  }
}
