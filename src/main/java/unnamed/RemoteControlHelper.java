package unnamed;

import android.media.AudioManager;

import com.pelnotra.musiconlinev2.services.RemoteControlClientCompat;

/**
 * Registers the remote control client with the audio manager.
 */
public final class RemoteControlHelper {
    private RemoteControlHelper() {}

    public static void registerClient(AudioManager audioManager, RemoteControlClientCompat client) {
        audioManager.registerRemoteControlClient(client.remoteControlClient);
    }
}
