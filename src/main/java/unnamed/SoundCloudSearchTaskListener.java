/*
 * Runs one track search for SearchFragment as the IDBTaskListener of the DBTask started in
 * startSearch. onPreExcute shows loading and records the start time, onDoInBackground downloads
 * and parses up to 50 tracks, and onPostExcute publishes them to the fragment's shared songs list.
 * Results are ignored once 30 seconds have passed since the start time. Nothing is published if
 * the activity is finishing.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;
import com.ypyproductions.task.IDBTaskListener;
import com.ypyproductions.webservice.DownloadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class SoundCloudSearchTaskListener
  implements IDBTaskListener
{
  private SearchFragment fragment;
  private final String query;
  private ArrayList songs;
  private long startTime;
  /**
   * The activity is held through a WeakReference and looked up again in each callback rather than
   * kept in a field.
   */
  private final WeakReference activityRef;
  
  SoundCloudSearchTaskListener(SearchFragment searchFragment, MainActivity activity, String encodedQuery)
  {
    this.fragment = searchFragment;
    this.query = encodedQuery;
    this.activityRef = new WeakReference(activity);
  }
  
  @Override
  public final void onDoInBackground()
  {
    ChartFetcher fetcher = ((MainActivity)this.activityRef.get()).chartFetcher;
    // The request asks for limit 50 and offset 0 with the encoded query and the client id from the
    // activity's chartFetcher, and the URL passes through HostSetting.url before it is downloaded.
    String response = DownloadUtils.downloadString(HostSetting.url(String.format("https://api.soundcloud.com/tracks?client_id=%1$s&limit=%2$s&q=%3$s&offset=%4$s", new Object[] { fetcher.getClientId((MainActivity)this.activityRef.get()), "50", this.query, "0" })));
    // Resetting to null means that a failed download, which gives a null response, ends in the "no
    // song" message.
    this.songs = null;
    if (response != null) {
      this.songs = TrackParser.parseTracks(response, "");
    }
  }
  
  @Override
  public final void onPostExcute()
  {
    if (((MainActivity)this.activityRef.get()).isFinishing()) {
      return;
    }
    ((MainActivity)this.activityRef.get()).hideLoading();
    // Old results are cleared even when this result is then ignored as too late, so a late reply
    // leaves an empty list.
    this.fragment.songs.clear();
    this.fragment.adapter.notifyDataSetChanged();
    // Results that arrive after the search timed out are ignored
    if (AppUtils.currentTimeSeconds() - this.startTime < 30L)
    {
      // Clears searching before the results are shown, so a pending timeout tick will not
      // overwrite them with the connection error.
      SearchFragment.stopSearching(this.fragment, false);
      if ((this.songs != null) && (this.songs.size() != 0))
      {
        this.fragment.songs.addAll(this.songs);
        this.fragment.adapter.notifyDataSetChanged();
        // Results are shown from the first row rather than at the previous scroll offset.
        this.fragment.resultList.getLayoutManager().scrollToPosition(0);
      }
      else
      {
        // Both an empty parse result and a failed download reuse the no-connection text view to
        // show the "no song" message.
        this.fragment.noConnectionText.setVisibility(View.VISIBLE);
        this.fragment.noConnectionText.setText(((MainActivity)this.activityRef.get()).getResources().getString(R.string.no_song));
      }
    }
  }
  
  @Override
  public final void onPreExcute()
  {
    ((MainActivity)this.activityRef.get()).showLoading();
    // The start time is taken after loading is shown and is read in onPostExcute for the 30-second
    // check.
    this.startTime = AppUtils.currentTimeSeconds();
  }
}
