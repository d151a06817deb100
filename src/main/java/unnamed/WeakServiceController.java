/*
 * Implements the PlaybackServiceStub operations by delegating to a MusicMainService held through a
 * WeakReference. Each method dereferences the reference again and calls the matching static helper
 * on MusicMainService, several of them with a false flag. Only the playback position is computed
 * here.
 */
package unnamed;

import com.pelnotra.musiconlinev2.services.MusicMainService;

import java.lang.ref.WeakReference;

public final class WeakServiceController
  extends PlaybackServiceStub
{
  private WeakReference<MusicMainService> serviceRef;
  
  public WeakServiceController(MusicMainService service)
  {
    this.serviceRef = new WeakReference<>(service);
  }
  
  @Override
  public final int getPlaybackPosition()
  {
    MusicMainService service = this.serviceRef.get();
    // Returns 0 when the service has no media player instead of asking it for a position.
    if (service.mediaPlayer == null) {
      return 0;
    }
    return service.mediaPlayer.getCurrentPosition();
  }
  
  @Override
  public final boolean isPlaying()
  {
    return this.serviceRef.get().isPlaying();
  }
  
  @Override
  public final void pausePlayback()
  {
    MusicMainService.pauseFromRemote(this.serviceRef.get(), false);
  }
  
  @Override
  public final void togglePlayback()
  {
    MusicMainService.togglePlaybackFrom(this.serviceRef.get(), false);
  }
  
  @Override
  public final void startPlayback()
  {
    MusicMainService.requestPlay(this.serviceRef.get());
  }
  
  @Override
  public final void playNext()
  {
    MusicMainService.playNextFrom(this.serviceRef.get(), false);
  }
  
  @Override
  public final void playPrevious()
  {
    MusicMainService.playPreviousFrom(this.serviceRef.get());
  }
  
  @Override
  public final void restartTrack()
  {
    MusicMainService.restartTrack(this.serviceRef.get());
  }
  
  @Override
  public final void seekTo(int position)
  {
    MusicMainService.seekToPosition(this.serviceRef.get(), position);
  }
  
  @Override
  public final void stopPlayback(boolean release)
  {
    // The current track is cleared before stopFrom runs, and the release flag is passed through
    // unchanged.
    MusicMainService.setCurrentTrack(this.serviceRef.get(), null);
    MusicMainService.stopFrom(this.serviceRef.get(), release);
  }
  
  @Override
  public final void stopPlayback()
  {
    // This no-argument overload only calls MusicMainService.doNothing; it neither clears the
    // current track nor stops playback.
    MusicMainService.doNothing(serviceRef.get());
  }
}
