package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Commands of the music service, reached through its binder. The order is the transaction order
 * of PlaybackServiceStub.
 */
public interface IMusicService extends IInterface {
    void startPlayback() throws RemoteException;

    void pausePlayback() throws RemoteException;

    /** Does nothing; called right before playNext / playPrevious. */
    void stopPlayback() throws RemoteException;

    void playNext() throws RemoteException;

    void playPrevious() throws RemoteException;

    /** Clears the service's current track, then stops (true: releases the player). */
    void stopPlayback(boolean release) throws RemoteException;

    void togglePlayback() throws RemoteException;

    void seekTo(int position) throws RemoteException;

    void restartTrack() throws RemoteException;

    int getPlaybackPosition() throws RemoteException;

    boolean isPlaying() throws RemoteException;
}
