/*
 * Supplies the player screen's two pages: position 0 is an artwork fragment and position 1 the
 * now-playing fragment, both built for the playing fragment's activity. As a state pager adapter
 * on the given manager, it creates a page through getItem whenever the pager needs one.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The Playing Pager Adapter.
 */
public final class PlayingPagerAdapter extends FragmentStatePagerAdapter {
  /** PLaying fragment */
  private PlayingFragment playingFragment;

  /**
   * Constructor
   *
   * @param fm
   *          the fragmentManager
   */
  public PlayingPagerAdapter(PlayingFragment playingFragment, FragmentManager fm) {
    super(fm);
    this.playingFragment = playingFragment;
  }

  @Override
  public final int getCount() {
    return 2;
  }

  @Override
  public final Fragment getItem(int position) {
    Fragment result = null;
    switch (position) {
      case 0:
        result = PlayingArtworkFragment.newInstance(playingFragment.mainActivity);
        break;
      case 1:
        result = NowPlayingFragment.newInstance(playingFragment.mainActivity);
        break;
      // Not reached while getCount returns 2; the result would stay null.
      default:
        break;
    }
    return result;
  }
}
