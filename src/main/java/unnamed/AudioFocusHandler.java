/*
 * Forwards the system's audio focus changes to an AudioFocusCallback. A gain, a transient loss and
 * a permanent loss each call their own callback method. Any other change does nothing, and so does
 * every change while the callback is null. The audio manager is looked up once, from the given
 * context, at construction.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    private AudioFocusCallback focusCallback;
    public AudioManager audioManager;

    public AudioFocusHandler(Context context, AudioFocusCallback callback) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusCallback = callback;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusCallback != null) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    focusCallback.onFocusGained();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    focusCallback.onFocusLostTransient();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    focusCallback.onFocusLost();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    }
}
