/*
 * Receives binder calls for a music playback service: onTransact decodes each call code, checks
 * the interface token, calls the matching abstract playback method and writes the reply.
 * asInterface gives a caller either the in-process object or a MusicServiceProxy around a remote
 * binder. Both ends must agree on DESCRIPTOR and on the numbering of the transaction codes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Playback Service Stub from which to retrieve
 * the binder.
 */
public abstract class PlaybackServiceStub extends Binder implements IMusicService {

	/** The interface descriptor. */
	static final String DESCRIPTOR = "com.pelnotra.musiconlinev2.services.MusicPlaybackService";

	/**
	 * Playback Service Stub.
	 */
	public PlaybackServiceStub() {
		// Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this object
		// to callers in the same process.
		attachInterface(this, DESCRIPTOR);
	}
	
	/**
	 * Cast into an <code>IMusicService</code> instance.
	 *
	 * @param obj the <code>IBinder</code> object.
	 * @return the <code>IMusicService</code> instance.
	 */
	public static IMusicService asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy.
		if (obj == null) {
			return null;
		}
		
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// A binder from this process returns the object itself, so calls skip parcelling.
		if (iin != null && iin instanceof IMusicService) {
			return (IMusicService) iin;
		}
		
		return new MusicServiceProxy(obj);
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			// Answers with the descriptor without checking the caller's token.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_play: {
				// enforceInterface throws a SecurityException when the token the caller wrote does
				// not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				startPlayback();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pause: {
				data.enforceInterface(DESCRIPTOR);
				pausePlayback();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stop: {
				data.enforceInterface(DESCRIPTOR);
				stopPlayback();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_next: {
				data.enforceInterface(DESCRIPTOR);
				playNext();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_previous: {
				data.enforceInterface(DESCRIPTOR);
				playPrevious();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_clearAndStop: {
				data.enforceInterface(DESCRIPTOR);
				// The flag travels as an int, and any nonzero value means true. For example, 1
				// calls stopPlayback(true) and 0 calls stopPlayback(false).
				stopPlayback((0 != data.readInt()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_toggle: {
				data.enforceInterface(DESCRIPTOR);
				togglePlayback();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_seekTo: {
				data.enforceInterface(DESCRIPTOR);
				seekTo(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_restart: {
				data.enforceInterface(DESCRIPTOR);
				restartTrack();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getPosition: {
				data.enforceInterface(DESCRIPTOR);
				int result = getPlaybackPosition();
				reply.writeNoException();
				// The no-exception header is written before the result so a reader takes the
				// status first and then the int.
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_isPlaying: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = isPlaying();
				reply.writeNoException();
				// Binder parcels here carry the boolean as 1 or 0.
				reply.writeInt(result ? 1 : 0);
				return true;
			}
		}
		// Codes not listed above go to Binder's own handler.
		return super.onTransact(code, data, reply, flags);
	}
	
	/** Constants used for transaction identification. */
	static final int TRANSACTION_play 			= (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_pause 			= (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_stop 			= (IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_next 		 	= (IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_previous 	 	= (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_clearAndStop 	= (IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_toggle 			= (IBinder.FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_seekTo 	 	= (IBinder.FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_restart 		= (IBinder.FIRST_CALL_TRANSACTION + 8);
	static final int TRANSACTION_getPosition 	= (IBinder.FIRST_CALL_TRANSACTION + 9);
	static final int TRANSACTION_isPlaying 	 	= (IBinder.FIRST_CALL_TRANSACTION + 10);
	
}
