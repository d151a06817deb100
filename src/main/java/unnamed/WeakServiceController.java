package unnamed;

import com.pelnotra.musiconlinev2.services.MusicMainService;

import java.lang.ref.WeakReference;

/**
 * Forwards every playback command to the service through a weak reference, so holding this
 * controller does not keep the service alive.
 */
public final class WeakServiceController
  extends PlaybackServiceStub
{
  private WeakReference serviceRef;
  
  public WeakServiceController(MusicMainService service)
  {
    this.serviceRef = new WeakReference(service);
  }
  
  @Override
  public final int getPlaybackPosition()
  {
    MusicMainService service = (MusicMainService)this.serviceRef.get();
    // With no media player created yet there is nothing to query, so the position is reported as
    // 0.
    if (service.mediaPlayer == null) {
      return 0;
    }
    return service.mediaPlayer.getCurrentPosition();
  }
  
  @Override
  public final boolean isPlaying()
  {
    return ((MusicMainService)this.serviceRef.get()).isPlaying();
  }
  
  @Override
  public final void pausePlayback()
  {
    MusicMainService service = (MusicMainService)this.serviceRef.get();
    MusicMainService.pauseFromRemote(service, false);
  }
  
  @Override
  public final void togglePlayback()
  {
    MusicMainService service = (MusicMainService)this.serviceRef.get();
    MusicMainService.pauseFromNotification(service, false);
  }
  
  @Override
  public final void startPlayback()
  {
    MusicMainService service = (MusicMainService)this.serviceRef.get();
    MusicMainService.requestPlay(service);
  }
  
  @Override
  public final void playNext()
  {
    MusicMainService service = (MusicMainService)this.serviceRef.get();
    MusicMainService.playNextFrom(service, false);
  }
  
  @Override
  public final void playPrevious()
  {
    MusicMainService service = (MusicMainService)this.serviceRef.get();
    MusicMainService.playPreviousFrom(service);
  }
  
  @Override
  public final void restartTrack()
  {
    MusicMainService service = (MusicMainService)this.serviceRef.get();
    MusicMainService.restartTrack(service);
  }
  
  @Override
  public final void seekTo(int position)
  {
    MusicMainService service = (MusicMainService)this.serviceRef.get();
    MusicMainService.seekToPosition(service, position);
  }
  
  @Override
  public final void stopPlayback(boolean flag)
  {
    // The current track is cleared before stopping, and the reference is read again between the
    // two calls.
    MusicMainService service = (MusicMainService)this.serviceRef.get();
    MusicMainService.clearCurrentTrack(service, null);
    service = (MusicMainService)this.serviceRef.get();
    MusicMainService.stopFrom(service, flag);
  }
  
  @Override
  public final void stopPlayback()
  {
    MusicMainService.doNothing((MusicMainService)serviceRef.get());
  }
}
