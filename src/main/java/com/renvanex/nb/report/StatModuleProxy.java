/*
 * Client side of the stats binder. Each call writes the interface token and one int into a parcel,
 * makes a synchronous transaction (flags 0) with the matching code, and rethrows any exception the
 * service wrote into the reply. Both parcels are recycled in finally, even when transact throws.
 */
package com.renvanex.nb.report;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class StatModuleProxy implements IStatModule {

	private IBinder remote;

	StatModuleProxy(IBinder obj) {
		this.remote = obj;
	}

	public IBinder asBinder() {
		return this.remote;
	}

	public void recordClick(int position) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(StatModuleStub.DESCRIPTOR);
			data.writeInt(position);
			this.remote.transact(StatModuleStub.TRANSACTION_recordClick, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void recordOpen(int timestamp) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(StatModuleStub.DESCRIPTOR);
			data.writeInt(timestamp);
			this.remote.transact(StatModuleStub.TRANSACTION_recordOpen, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
