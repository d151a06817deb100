/*
 * One tick of the search timeout, run one second after startTimeout posts it. It raises
 * elapsedSeconds by one and either shows the connection error or posts the next tick.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.R;

final class SearchTimeoutRunnable
  implements Runnable
{
  private SearchFragment fragment;
  
  SearchTimeoutRunnable(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public final void run()
  {
    this.fragment.elapsedSeconds += 1L;
    // For example, a search started with elapsedSeconds at 0 reaches 30 on the thirtieth tick. The
    // results are then cleared, loading is hidden, the error is shown, and no further tick is
    // posted.
    if ((this.fragment.searching) && (this.fragment.elapsedSeconds >= 30L))
    {
      this.fragment.songs.clear();
      this.fragment.adapter.notifyDataSetChanged();
      this.fragment.activity.hideLoading();
      this.fragment.noConnectionText.setVisibility(View.VISIBLE);
      this.fragment.noConnectionText.setText(this.fragment.activity.getResources().getString(R.string.cannot_connect_internet));
      return;
    }
    // Below the limit, or when no search is pending, the next tick is scheduled.
    this.fragment.startTimeout();
  }
}
