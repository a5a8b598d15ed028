/*
 * Client side of OwnerAidl. Each setter packs the interface token and its arguments into a Parcel.
 * It sends them under the transaction code that OwnerAidlStub dispatches on, then rethrows any
 * exception the remote side wrote into the reply. Both parcels are recycled in finally blocks
 * whether or not the call succeeds.
 */
package com.renvanex.nb.user;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OwnerAidlProxy implements OwnerAidl {
	OwnerAidlProxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	@Override
	public void setNickName(String nickname) {
		try {
			Parcel _data = Parcel.obtain();
			Parcel _reply = Parcel.obtain();
			try {
				_data.writeInterfaceToken("com.renvanex.nb.user.OwnerAidl");
				// The nickname is the only argument, read back by the stub with readString.
				_data.writeString(nickname);

				mRemote.transact(OwnerAidlStub.TRANSACTION_setNickName, _data,
						_reply, 0);
				// Rethrows an exception recorded by the remote side; on success the stub wrote
				// writeNoException.
				_reply.readException();
			} finally {
				_reply.recycle();
				_data.recycle();
			}
		} catch (RemoteException e) {
			throw rethrow(e);
		}
	}

	@Override
	public void setAvatarInfo(byte iconId, byte colorId) {
		try {
			Parcel _data = Parcel.obtain();
			Parcel _reply = Parcel.obtain();
			try {
				_data.writeInterfaceToken("com.renvanex.nb.user.OwnerAidl");
				// Icon is written before color because the stub reads the two bytes in that order.
				_data.writeByte(iconId);
				_data.writeByte(colorId);
				mRemote.transact(OwnerAidlStub.TRANSACTION_setAvatarInfo, _data,
						_reply, 0);
				_reply.readException();
			} finally {
				_reply.recycle();
				_data.recycle();
			}
		} catch (RemoteException e) {
			throw rethrow(e);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site, so a RemoteException leaves
		// unchanged; the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}

	private IBinder mRemote;
}
