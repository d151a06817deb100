/*
 * Handles a tap on a history suggestion. It stores the suggestion again so it moves to the top of
 * the history, searches for it, and hides the keyboard.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class SearchSuggestionClickListener
  implements AdapterView.OnItemClickListener
{
  private SearchFragment fragment;
  
  SearchSuggestionClickListener(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Both calls read the item at the tapped position from the adapter; saveSearchHistory refills
    // that adapter in between.
    SearchFragment.saveSearchHistory(this.fragment, (String)this.fragment.historyAdapter.getItem(position));
    SearchFragment.startSearch(this.fragment, (String)this.fragment.historyAdapter.getItem(position));
    AppUtils.hideKeyboard(this.fragment.activity);
  }
}
