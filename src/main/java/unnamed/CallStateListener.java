/*
 * Phone-state listener that notes, when a call rings, whether music was playing, and calls
 * startPlayback once the phone goes idle if it was.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pelnotra.musiconlinev2.MainActivity;

public final class CallStateListener
		extends 
		
		PhoneStateListener {
	
	private MainActivity activity;
	
	public CallStateListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// Idle is reported after a call ends; playback restarts only if the flag saved at
			// ringing was true.
			if (MainActivity.wasPlayingBeforeCall(activity)) {
				activity.startPlayback();
			}
			
			break;
		
		case TelephonyManager.CALL_STATE_RINGING:
			MainActivity.setPlayingBeforeCall(activity, activity.isPlaying());
			
			break;
		
		// Answering changes nothing, so the flag saved while ringing is the one read at idle.
		case TelephonyManager.CALL_STATE_OFFHOOK:
		
			break;
		}
	}
}
