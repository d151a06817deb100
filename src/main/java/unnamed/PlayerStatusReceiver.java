package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ypyproductions.utils.StringUtils;

/**
 * Redraws the playlist rows when the player reports loading, play or pause.
 */
final class PlayerStatusReceiver
  extends BroadcastReceiver
{
  private PlaylistInfoFragment fragment;
  
  PlayerStatusReceiver(PlaylistInfoFragment paramPlaylistInfoFragment)
  {
    this.fragment = paramPlaylistInfoFragment;
  }
  
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    String str1 = this.fragment.activity.getPackageName();
    String str2 = paramIntent.getStringExtra("action");
    // The action is a string extra prefixed with the package name, such as
    // "<package>.action.PLAY". A missing, empty or other action is ignored.
    if (StringUtils.isEmptyString(str2)) {
      return;
    }
    if ((!str2.equals(str1 + ".action.LOADING")) && (!str2.equals(str1 + ".action.PLAY")) && (!str2.equals(str1 + ".action.PAUSE"))) {
      return;
    }
    this.fragment.adapter.notifyDataSetChanged();
  }
}
