/*
 * Handles taps on search result rows, choosing by the id of the view that was tapped. The "more"
 * button opens the option popup and records the row, and any other view plays the results.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.R;

import java.util.Arrays;

final class SearchItemClickListener
  implements OnItemClickListener
{
  private SearchFragment fragment;
  
  SearchItemClickListener(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public final void onItemClick(int position, View view)
  {
    switch (view.getId())
    {
    case R.id.item_more: 
      // SearchFragment is passed as the popup's click listener, so the chosen option reaches its
      // onClick, which uses selectedPosition set just below.
      this.fragment.popupMenu = OptionPopup.showOptionsPopup(this.fragment.activity, this.fragment, view, Arrays.asList(this.fragment.activity.getResources().getStringArray(R.array.list_item_option_search)));
      this.fragment.selectedPosition = position;
      return;
    default: 
      // Saves every result to the top-hit store, then starts playback of the whole result list
      // from the tapped row. It sets the current playlist id to -1 and replaces this fragment with
      // the playing screen under the "playing" tag.
      TopHitDb.create(this.fragment.activity).saveAll(this.fragment.adapter.songs);
      this.fragment.activity.playList(this.fragment.adapter.songs, position);
      PlayerSettings.setCurrentPlaylistId(-1L);
      AppUtils.replaceWithSharedTransition(this.fragment.activity, this.fragment, PlayingFragment.newInstance(this.fragment.activity), "playing");
      return;
    }
  }
}
