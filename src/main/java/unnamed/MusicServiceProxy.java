/*
 * Turns each IMusicService command into one transaction on a binder from another process, coded by
 * PlaybackServiceStub's TRANSACTION constants. Every method goes through call, which writes the
 * interface token and an optional int argument, sends the transaction and waits for the reply
 * (flags 0). It then rethrows any exception that came back in the reply, and reads an int result
 * only when the method returns one. The codes, DESCRIPTOR and argument order must match what the
 * receiving side reads.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls the music service through a binder of another process.
 */
final class MusicServiceProxy implements IMusicService {
    private IBinder remote;

    MusicServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Sends one call; intArg is written when not null; returns the int result when withResult. */
    private int call(int code, Integer intArg, boolean withResult) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token goes first and the argument follows, so the receiving side can check the
            // descriptor before it reads anything else.
            data.writeInterfaceToken(PlaybackServiceStub.DESCRIPTOR);
            if (intArg != null) {
                data.writeInt(intArg);
            }
            remote.transact(code, data, reply, 0);
            // This must come before readInt, because the reply starts with the exception status;
            // skipping it would make that status read as the result.
            reply.readException();
            // Commands that return nothing get 0, which their callers ignore.
            return withResult ? reply.readInt() : 0;
        } finally {
            // Both parcels go back to the pool here, even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startPlayback() throws RemoteException {
        call(PlaybackServiceStub.TRANSACTION_play, null, false);
    }

    @Override
    public void pausePlayback() throws RemoteException {
        call(PlaybackServiceStub.TRANSACTION_pause, null, false);
    }

    @Override
    public void stopPlayback() throws RemoteException {
        call(PlaybackServiceStub.TRANSACTION_stop, null, false);
    }

    @Override
    public void playNext() throws RemoteException {
        call(PlaybackServiceStub.TRANSACTION_next, null, false);
    }

    @Override
    public void playPrevious() throws RemoteException {
        call(PlaybackServiceStub.TRANSACTION_previous, null, false);
    }

    @Override
    public void stopPlayback(boolean release) throws RemoteException {
        // The flag travels as an int, 1 for true and 0 for false.
        call(PlaybackServiceStub.TRANSACTION_clearAndStop, release ? 1 : 0, false);
    }

    @Override
    public void togglePlayback() throws RemoteException {
        call(PlaybackServiceStub.TRANSACTION_toggle, null, false);
    }

    @Override
    public void seekTo(int position) throws RemoteException {
        call(PlaybackServiceStub.TRANSACTION_seekTo, position, false);
    }

    @Override
    public void restartTrack() throws RemoteException {
        call(PlaybackServiceStub.TRANSACTION_restart, null, false);
    }

    @Override
    public int getPlaybackPosition() throws RemoteException {
        return call(PlaybackServiceStub.TRANSACTION_getPosition, null, true);
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        // Any nonzero reply counts as playing.
        return call(PlaybackServiceStub.TRANSACTION_isPlaying, null, true) != 0;
    }
}
