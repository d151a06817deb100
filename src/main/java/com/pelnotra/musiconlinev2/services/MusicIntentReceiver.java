/*
 * Turns incoming broadcasts into startService commands for MusicMainService. Noisy audio becomes
 * PAUSE, media-button presses map to the matching action, and any other action string (the
 * notification's buttons) is forwarded unchanged. sendToService builds an explicit intent, so only
 * MusicMainService receives the action.
 */
package com.pelnotra.musiconlinev2.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Hands the notification's button broadcasts, the media buttons and "audio becoming noisy" to
 * MusicMainService as its actions (onStartCommand).
 */
public class MusicIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			// A broadcast without an action sends nothing.
			return;
		}
		String packageName = context.getPackageName();
		if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
			// headphones unplugged
			sendToService(context, packageName + ".action.PAUSE");
		} else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
			// A missing key event sends nothing.
			KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// one action per press
			if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
				return;
			}
			// Key codes not listed below fall through the switch and send nothing.
			switch (keyEvent.getKeyCode()) {
			// The single headset button toggles playback, the same as the play/pause key.
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				sendToService(context, packageName + ".action.TOGGLE_PLAYBACK");
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				sendToService(context, packageName + ".action.PLAY");
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				sendToService(context, packageName + ".action.PAUSE");
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				sendToService(context, packageName + ".action.STOP");
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				sendToService(context, packageName + ".action.NEXT");
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				sendToService(context, packageName + ".action.PREVIOUS");
				break;
			}
		} else {
			// the notification's buttons: <pkg>.action.TOGGLE_PLAYBACK_NOTIFI, NEXT, PREVIOUS, STOP
			sendToService(context, action);
		}
	}

	private void sendToService(Context context, String action) {
		// The explicit component picks the service, and the action string is the only data it
		// carries.
		context.startService(new Intent(context, MusicMainService.class).setAction(action));
	}
}
