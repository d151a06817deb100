/*
 * Keeps the two page indicator views of the playing screen in step with the view pager: selecting
 * page 0 marks page_1 selected and page_2 not, and page 1 does the reverse. The views are looked
 * up in the fragment's rootView on each selection, so onCreateView must have run first.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.pelnotra.musiconlinev2.R;

/**
 * Page change listener.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
  /** {@linkplain PlayingFragment}. */
  private PlayingFragment playingFragment;

  /**
   * Constructor.
   *
   * @param playingFragment
   *          the {@linkplain PlayingFragment}
   */
  PageChangeListener(PlayingFragment playingFragment) {
    this.playingFragment = playingFragment;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
    // Do nothing
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Do nothing
  }

  @Override
  public final void onPageSelected(int position) {
    // Positions other than 0 and 1 change nothing; the adapter reports only two pages.
    if (position == 0) {
      playingFragment.rootView.findViewById(R.id.page_1).setSelected(true);
      playingFragment.rootView.findViewById(R.id.page_2).setSelected(false);
    } else if (position == 1) {
      playingFragment.rootView.findViewById(R.id.page_1).setSelected(false);
      playingFragment.rootView.findViewById(R.id.page_2).setSelected(true);
    }
  }
}
