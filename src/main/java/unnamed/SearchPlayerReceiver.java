/*
 * Refreshes the search result rows when a player broadcast carries a LOADING, PLAY or PAUSE action
 * whose name is prefixed with the app's package name. Any other action causes no refresh.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ypyproductions.utils.StringUtils;

final class SearchPlayerReceiver
  extends BroadcastReceiver
{
  private SearchFragment fragment;
  
  SearchPlayerReceiver(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String packageName = this.fragment.activity.getPackageName();
    String action = intent.getStringExtra("action");
    // The empty check runs first, so an intent without the "action" extra is ignored before any
    // comparison.
    if ((!StringUtils.isEmptyString(action)) && ((action.equals(packageName + ".action.LOADING")) || (action.equals(packageName + ".action.PLAY")) || (action.equals(packageName + ".action.PAUSE")))) {
      this.fragment.adapter.notifyDataSetChanged();
    }
  }
}
