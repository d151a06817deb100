/*
 * Reports playback progress once per run. It broadcasts the player's current position with the
 * UPDATE_POS action, then schedules the next run through the service while that position is below
 * the track's duration. Without a player or a current track it does nothing.
 */
package unnamed;

import android.content.Intent;

import com.pelnotra.musiconlinev2.services.MusicMainService;

public final class PositionUpdater implements Runnable {
    private MusicMainService service;

    public PositionUpdater(MusicMainService musicMainService) {
        this.service = musicMainService;
    }

    public final void run() {
        if (MusicMainService.getMediaPlayer(this.service) != null) {
            if (MusicMainService.getCurrentTrack(this.service) != null) {
                int pos = MusicMainService.getMediaPlayer(this.service).getCurrentPosition();

                Intent intent = new Intent(this.service.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
                intent.putExtra("pos", pos);
                intent.putExtra("action", this.service.getPackageName() + ".action.UPDATE_POS");
                this.service.sendBroadcast(intent);

                // With a duration of 180000, a position of 179500 schedules another run, and a
                // position of 180000 ends the loop.
                if (pos < MusicMainService.getCurrentTrack(this.service).duration) {
                    MusicMainService.scheduleProgressUpdate(this.service);
                }
            }
        }
    }
}
