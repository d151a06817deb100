/*
 * Refreshes the playlist screen's rows when the player reports a loading, play or pause change.
 * The fragment registers it for a package-prefixed player broadcast, and the state arrives in the
 * "action" extra, which must carry that same package prefix.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ypyproductions.utils.StringUtils;

final class PlayerStatusReceiver
  extends BroadcastReceiver
{
  private PlaylistInfoFragment fragment;
  
  PlayerStatusReceiver(PlaylistInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    String packageName = this.fragment.activity.getPackageName();
    String action = intent.getStringExtra("action");
    if (StringUtils.isEmptyString(action)) {
      return;
    }
    if ((!action.equals(packageName + ".action.LOADING")) && (!action.equals(packageName + ".action.PLAY")) && (!action.equals(packageName + ".action.PAUSE"))) {
      return;
    }
    // Rebinds every row without reloading songs from the database.
    this.fragment.adapter.notifyDataSetChanged();
  }
}
