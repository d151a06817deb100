/*
 * Opens the search field's suggestion drop-down whenever the field is tapped, so stored history
 * shows without typing a character.
 */
package unnamed;

import android.view.View;

final class SearchDropDownClickListener
  implements View.OnClickListener
{
  private SearchFragment fragment;
  
  SearchDropDownClickListener(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.fragment.searchInput.showDropDown();
  }
}
