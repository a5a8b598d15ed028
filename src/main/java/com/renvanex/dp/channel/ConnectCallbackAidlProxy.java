/*
 * Sends callback calls from the service to the client's callback binder, one synchronous
 * transaction per call. Each method writes the token and the arguments in the order
 * ConnectCallbackAidlStub reads them, then transacts. It rethrows through readException any
 * exception the client reported, and recycles both parcels in finally.
 */
package com.renvanex.dp.channel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ConnectCallbackAidlProxy implements ConnectCallbackAidl {

	/**
	 * The client's callback binder, as received through registerCallback and wrapped by
	 * ConnectCallbackAidlStub.asInterface.
	 */
	private IBinder remote;
	
	ConnectCallbackAidlProxy(IBinder remote) {
		this.remote = remote;
	}
	
	@Override
	public IBinder asBinder () {
		return this.remote;
	}
	
	@Override
	public void onCode (int action) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectCallbackAidlStub.DESCRIPTOR);
			data.writeInt(action);
			
			// Flags 0 means the service thread blocks until the client's callback returns.
			remote.transact(ConnectCallbackAidlStub.TRANSACTION_onCode, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public void onProgress (int action, int progress) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectCallbackAidlStub.DESCRIPTOR);
			data.writeInt(action);
			data.writeInt(progress);
			
			remote.transact(ConnectCallbackAidlStub.TRANSACTION_onProgress, data, reply, 0);
			// An exception that the client's onProgress reported is rethrown here to the service.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public void onResult (int action, int code, String info) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectCallbackAidlStub.DESCRIPTOR);
			data.writeInt(action);
			data.writeInt(code);
			// info may be null; the stub reads it back as null.
			data.writeString(info);
			
			remote.transact(ConnectCallbackAidlStub.TRANSACTION_onResult, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public void onData (int action, byte[] packet) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectCallbackAidlStub.DESCRIPTOR);
			data.writeInt(action);
			// A null packet arrives at the client as null.
			data.writeByteArray(packet);
			
			remote.transact(ConnectCallbackAidlStub.TRANSACTION_onData, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
