/*
 * Reacts to player broadcasts for the recents screen by reading the "action" string extra, which
 * is compared against names prefixed with the app's package name. A DIMISS_LOADING action reloads
 * the recents list, while LOADING, PLAY and PAUSE only redraw the existing rows. Any other action
 * is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RecentsPlayerReceiver
  extends BroadcastReceiver
{
  private RecentsFragment fragment;
  
  RecentsPlayerReceiver(RecentsFragment recentsFragment)
  {
    this.fragment = recentsFragment;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getStringExtra("action");
    String packageName = this.fragment.activity.getPackageName();
    if (action.equals(packageName + ".action.DIMISS_LOADING"))
    {
      // Reloads the list from storage instead of only redrawing it; the return keeps the redraw
      // branch from also running.
      this.fragment.loadRecents();
      return;
    }
    if ((action.equals(packageName + ".action.LOADING")) || (action.equals(packageName + ".action.PLAY")) || (action.equals(packageName + ".action.PAUSE")))
    {
      this.fragment.adapter.notifyDataSetChanged();
      return;
    }
  }
}
