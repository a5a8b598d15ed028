/*
 * Receives callback transactions in the client process and dispatches them to the
 * ConnectCallbackAidl methods that a subclass implements. Each case checks the token, reads the
 * arguments in the proxy's order, calls the method and writes an empty exception header. No call
 * returns a value.
 */
package com.renvanex.dp.channel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectCallbackAidlStub extends Binder implements
		ConnectCallbackAidl {

	/**
	 * Must match the token that ConnectCallbackAidlProxy writes.
	 */
	static final String DESCRIPTOR = "com.renvanex.dp.service.IConnectCallbackAIDL";
	/**
	 * These codes are shared with ConnectCallbackAidlProxy and follow their own numbering,
	 * separate from ConnectAidlStub's.
	 */
	static final int TRANSACTION_onProgress = (Binder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_onCode = (Binder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_onData = (Binder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_onResult = (Binder.FIRST_CALL_TRANSACTION + 3);
	
	public ConnectCallbackAidlStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static ConnectCallbackAidl asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
		// In the same process the registered stub itself is returned, so ConnectAidlImpl's
		// reference check sees the exact object passed to registerCallback.
		if (iInterface != null && iInterface instanceof ConnectCallbackAidl) {
			return (ConnectCallbackAidl) iInterface;
		}
		return new ConnectCallbackAidlProxy(binder);
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: 
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_onProgress:
		{
			data.enforceInterface(DESCRIPTOR);
			int action = data.readInt();
			int progress = data.readInt();
			this.onProgress(action, progress);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onCode:
		{
			data.enforceInterface(DESCRIPTOR);
			int action = data.readInt();
			this.onCode(action);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onData:
		{
			data.enforceInterface(DESCRIPTOR);
			int action = data.readInt();
			byte[] packet = data.createByteArray();
			this.onData(action, packet);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onResult:
		{
			data.enforceInterface(DESCRIPTOR);
			int action = data.readInt();
			// The second int reaches onResult as its code parameter.
			int result = data.readInt();
			String info = data.readString();
			this.onResult(action, result, info);
			reply.writeNoException();
			return true;
		}
		default:
			// Other codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
