/*
 * Handles the keyboard action of the search field and reacts only to the search action. For that
 * action it trims the typed text, stores it in the history, starts the search and hides the
 * keyboard.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  private SearchFragment fragment;
  
  SearchEditorActionListener(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // Blank queries are neither saved nor searched, but the keyboard still hides and the event is
    // consumed.
    if (actionId == EditorInfo.IME_ACTION_SEARCH)
    {
      // Trimming means "  rock " is both stored and searched as "rock", so entries in the history
      // do not differ only by spaces.
      String query = view.getText().toString().trim();
      if (!query.equals(""))
      {
        SearchFragment.saveSearchHistory(this.fragment, query);
        SearchFragment.startSearch(this.fragment, query);
      }
      AppUtils.hideKeyboard(this.fragment.activity);
      return true;
    }
    // Returning false for other actions leaves them to the field's default handling.
    return false;
  }
}
