/*
 * Stores each buffering percent from the media player on the music service. It broadcasts that
 * percent with the UPDATE_BUFFER action only while the service is playing.
 */
package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;

import com.pelnotra.musiconlinev2.services.MusicMainService;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    private MusicMainService service;

    public BufferingListener(MusicMainService musicMainService) {
        this.service = musicMainService;
    }

    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        MusicMainService.setBufferPercent(this.service, percent);

        Intent intent = new Intent(this.service.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        // The percent goes under the pos key, which position updates also use, so receivers tell
        // the two apart by the action extra.
        intent.putExtra("pos", percent);
        intent.putExtra("action", this.service.getPackageName() + ".action.UPDATE_BUFFER");

        if (this.service.isPlaying()) {
            this.service.sendBroadcast(intent);
        }
    }
}
