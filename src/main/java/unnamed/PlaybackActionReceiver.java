/*
 * Broadcast receiver that updates the main screen from playback events. Each event names its
 * action in the "action" extra, and nearly every action name is the package name plus a suffix.
 * Transport actions refresh the now-playing display. LOADING blocks playback, stores the current
 * track in recents, shows the mini progress and resets progress state, while DIMISS_LOADING lifts
 * the block and hides it. UPDATE_BUFFER stores the buffer percent that UPDATE_POS checks before
 * moving the progress bar.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

public final class PlaybackActionReceiver
		extends 
		
		BroadcastReceiver {
	
	private MainActivity activity;
	
	public PlaybackActionReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Every broadcast must carry this extra, since the comparisons below call equals on it.
		String action = intent.getStringExtra("action");
		
		String packageName = activity.getPackageName();
		
		if (action.equals(packageName + ".action.NEXT") || 
				action.equals(packageName + ".action.PREVIOUS") || 
				action.equals(packageName + ".action.PLAY") || 
				action.equals(packageName + ".action.PAUSE")) {
			MainActivity.updateNowPlaying(activity);
		} else if (action.equals(packageName + ".action.LOADING")) {
			MainActivity.setPlaybackBlocked(activity, true);
			
			// PlaybackQueue must already hold a current track here, because its trackId is read
			// right away.
			TrackInfo trackInfo  = PlaybackQueue.getInstance().currentTrack;
			
			TopHitDb topHitDb = TopHitDb.create(activity);
			long trackId = trackInfo.trackId;
			String listenTime = AppUtils.currentDateTime();
			
			// Record the track in the recently played list
			SQLiteDatabase db = SongDb.create(topHitDb.context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("song_id", Long.valueOf(trackId));
			values.put("time_listen", listenTime);
			// replace inserts the row, or, on a uniqueness conflict, deletes the old row and
			// inserts this one, so a repeat listen does not fail.
			db.replace("recents", null, values);
			db.close();
			
			MainActivity.showMiniProgress(activity);
			// Resets the buffer percent that UPDATE_BUFFER later raises. While it is 0 and no
			// call interrupted playback, UPDATE_POS keeps the bar at 0.
			MainActivity.setBufferPercent(activity, 0);
			PlayingFragment.isLoading = true;
			MainActivity.getProgressBar(activity).setProgress(0);
			activity.findViewById(R.id.quick_play_pause_toggle).setSelected(false);
		} else if (action.equals(packageName + ".action.DIMISS_LOADING")) {
			MainActivity.setPlaybackBlocked(activity, false);
			MainActivity.hideMiniProgress(activity);
			PlayingFragment.isLoading = false;
			activity.findViewById(R.id.quick_play_pause_toggle).setSelected(false);
		} else if (action.equals(packageName + "cannot_get_link_stream")) {
			AppUtils.showShortToast(activity, 
					activity.getResources().getString(R.string.cannot_get_link_stream));
			
			PlayingFragment.isLoading = false;
		} else if (action.equals(packageName + ".action.UPDATE_POS")) {
			// -1 when the broadcast carries no pos extra.
			int pos = intent.getIntExtra("pos", -1);
			
			// Example: buffer 0 and no call interruption keeps the bar at 0 even if pos is 4000.
			if (MainActivity.getBufferPercent(activity) == 0 && 
					!MainActivity.wasPlayingBeforeCall(activity)) {
				MainActivity.getProgressBar(activity).setProgress(0);
			} else {
				MainActivity.getProgressBar(activity).setProgress(pos);
			}
			
			MainActivity.getProgressBar(activity).invalidate();
			
			// isPlaying goes through the service binder, which can throw RemoteException; the
			// toggle then keeps its state.
			try {
				activity.findViewById(R.id.quick_play_pause_toggle)
						.setSelected(MainActivity.getMusicService(activity).isPlaying());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (action.equals(packageName + ".action.UPDATE_BUFFER")) {
			int buffer = intent.getIntExtra("pos", -1);
			
			// Only positive values are stored, so a missing extra (-1) or 0 keeps the last
			// percent.
			if (buffer > 0) {
				MainActivity.setBufferPercent(activity, buffer);
			}
		}
	}
}
