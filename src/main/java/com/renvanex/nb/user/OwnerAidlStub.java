/*
 * Server side of OwnerAidl. The constructor registers this object under the interface descriptor.
 * For a binder from the same process, asInterface therefore returns the object itself; otherwise
 * it wraps the binder in an OwnerAidlProxy. onTransact decodes incoming calls and invokes the
 * abstract setters, which BaseUser implements.
 */
package com.renvanex.nb.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OwnerAidlStub extends Binder implements OwnerAidl {
	public OwnerAidlStub() {
		this.attachInterface(this, "com.renvanex.nb.user.OwnerAidl");
	}

	public static OwnerAidl asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.renvanex.nb.user.OwnerAidl");
		if (((iin != null)) && (iin instanceof OwnerAidl)) {
			return ((OwnerAidl) iin);
		}
		return new OwnerAidlProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			// Answers the standard descriptor query with this interface's descriptor.
			reply.writeString("com.renvanex.nb.user.OwnerAidl");
			return true;
		}
		case TRANSACTION_setNickName: {
			// Rejects parcels whose interface token does not match the descriptor the proxy
			// writes.
			data.enforceInterface("com.renvanex.nb.user.OwnerAidl");
			String _arg0;
			_arg0 = data.readString();
			this.setNickName(_arg0);
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_setAvatarInfo: {
			data.enforceInterface("com.renvanex.nb.user.OwnerAidl");
			byte _arg0;
			byte _arg1;
			_arg0 = data.readByte();
			_arg1 = data.readByte();
			this.setAvatarInfo(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		}

		// Any other code falls back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);

	}

	/**
	 * Shared with OwnerAidlProxy: setNickName is FIRST_CALL_TRANSACTION and setAvatarInfo the next
	 * code, so both sides must agree on these values.
	 */
	static final int TRANSACTION_setAvatarInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_setNickName = IBinder.FIRST_CALL_TRANSACTION + 0;
}
