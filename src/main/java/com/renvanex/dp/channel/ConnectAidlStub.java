/*
 * Receives incoming connection transactions in the service process and dispatches each one to the
 * matching ConnectAidl method that a subclass such as ConnectAidlImpl implements. onTransact
 * checks the interface token, reads the arguments in the order the proxy wrote them, and calls the
 * method. It then writes an empty exception header followed by any result. asInterface gives
 * clients the same ConnectAidl type whether the service is local or remote.
 */
package com.renvanex.dp.channel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.renvanex.dp.network.NetworkState;

public abstract class ConnectAidlStub extends Binder implements ConnectAidl {

	/**
	 * The proxy writes this as its interface token and enforceInterface checks it, so both sides
	 * must use the same string.
	 */
	static final String DESCRIPTOR = "com.renvanex.dp.service.ConnectAIDL";
	/**
	 * Transaction codes are offsets from FIRST_CALL_TRANSACTION and are shared with
	 * ConnectAidlProxy. A code must mean the same method on both sides, so each offset must stay
	 * unique and matched.
	 */
	static final int TRANSACTION_registerCallback = (Binder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_unregisterCallback = (Binder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_report = (Binder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_start = (Binder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_getStatus = (Binder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_stop = (Binder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_setMode = (Binder.FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_getMode = (Binder.FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_getDuration = (Binder.FIRST_CALL_TRANSACTION + 8);
	static final int TRANSACTION_sendData = (Binder.FIRST_CALL_TRANSACTION + 9);
	static final int TRANSACTION_reset = (Binder.FIRST_CALL_TRANSACTION + 10);
	static final int TRANSACTION_restore = (Binder.FIRST_CALL_TRANSACTION + 11);
	static final int TRANSACTION_setNetworkEnabled = (Binder.FIRST_CALL_TRANSACTION + 12);
	static final int TRANSACTION_getNetworkState = (Binder.FIRST_CALL_TRANSACTION + 13);
	static final int TRANSACTION_flush = (Binder.FIRST_CALL_TRANSACTION + 14);
	
	public ConnectAidlStub() {
		// Registers this object under DESCRIPTOR so that queryLocalInterface finds it in the same
		// process.
		this.attachInterface(this, DESCRIPTOR);
	}
	
	public static ConnectAidl asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// Returns the stub itself when the binder lives in this process, so calls skip parceling;
		// otherwise a proxy wraps the remote binder.
		IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
		if (iInterface != null && iInterface instanceof ConnectAidl) {
			return (ConnectAidl) iInterface;
		}
		return new ConnectAidlProxy(binder);
	}
	
	@Override
	public IBinder asBinder() {		
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the standard descriptor query without checking an interface token.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;	
		case TRANSACTION_registerCallback:
		{
			data.enforceInterface(DESCRIPTOR);
			// A null binder gives a null callback; a local callback binder gives back the same
			// object, and a remote one gives a new proxy.
			this.registerCallback(ConnectCallbackAidlStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setMode:
		{
			data.enforceInterface(DESCRIPTOR);
			int action = data.readInt();
			this.setMode(action);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getNetworkState:
		{
			data.enforceInterface(DESCRIPTOR);
			int action = data.readInt();
			// state is created here and is non-null, so the reply carries marker 1 followed by
			// whatever getNetworkState left in it.
			NetworkState state = new NetworkState();
			this.getNetworkState(action, state);
			reply.writeNoException();
			if (state != null) {
				reply.writeInt(1);
				state.writeToParcel(reply, 1);
			}
			else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_sendData:
		{
			data.enforceInterface(DESCRIPTOR);
			int type = data.readInt();
			// createByteArray returns null when the proxy sent a null packet.
			byte[] packet = data.createByteArray();
			
			this.sendData(type, packet);
			
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_unregisterCallback:
		{
			data.enforceInterface(DESCRIPTOR);
			this.unregisterCallback(ConnectCallbackAidlStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_report:
		{
			data.enforceInterface(DESCRIPTOR);
			long id = data.readLong();
			String info = data.readString();
			this.report(id, info);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_start:
		{
			data.enforceInterface(DESCRIPTOR);
			this.start();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getStatus:
		{
			data.enforceInterface(DESCRIPTOR);
			int status = this.getStatus();
			reply.writeNoException();
			reply.writeInt(status);
			return true;
		}
		case TRANSACTION_stop:
		{
			data.enforceInterface(DESCRIPTOR);
			this.stop();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getMode:
		{
			data.enforceInterface(DESCRIPTOR);
			int result = this.getMode();
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case TRANSACTION_getDuration:
		{
			data.enforceInterface(DESCRIPTOR);
			long result = this.getDuration();
			reply.writeNoException();
			reply.writeLong(result);
			return true;
		}
		case TRANSACTION_reset:
		{
			data.enforceInterface(DESCRIPTOR);
			this.reset();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_restore:
		{
			data.enforceInterface(DESCRIPTOR);
			this.restore();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setNetworkEnabled:
		{
			data.enforceInterface(DESCRIPTOR);
			// Any nonzero int counts as true.
			boolean enable = data.readInt() != 0;
			this.setNetworkEnabled(enable);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_flush:
		{
			data.enforceInterface(DESCRIPTOR);
			this.flush();
			reply.writeNoException();
			return true;
		}
		default:
			// Unknown codes go to Binder, which handles its own system codes and returns false for
			// the rest.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
