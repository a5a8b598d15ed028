/*
 * Service side of the stats binder. asInterface returns the local object when the binder lives in
 * this process and wraps it in StatModuleProxy otherwise. onTransact checks the interface token,
 * reads the single int argument and dispatches to recordClick or recordOpen.
 */
package com.renvanex.nb.report;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StatModuleStub extends Binder implements IStatModule {

	/**
	 * Must be identical on both sides, because enforceInterface rejects a parcel written with a
	 * different token.
	 */
	static final String DESCRIPTOR = "com.renvanex.nb.statistics.StatModuleAidl";

	/**
	 * The proxy uses these same constants, so the code-to-method pairing stays consistent between
	 * client and service.
	 */
	static final int TRANSACTION_recordClick = (IBinder.FIRST_CALL_TRANSACTION + 0);

	static final int TRANSACTION_recordOpen = (IBinder.FIRST_CALL_TRANSACTION + 1);

	public StatModuleStub() {
		// attachInterface makes queryLocalInterface return this object, which is how asInterface
		// skips the proxy in-process.
		this.attachInterface(this, DESCRIPTOR);
	}

	public static IStatModule asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IStatModule))) {
			return ((IStatModule) iin);
		}
		return new StatModuleProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_recordClick: {
			data.enforceInterface(DESCRIPTOR);
			this.recordClick(data.readInt());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_recordOpen: {
			data.enforceInterface(DESCRIPTOR);
			this.recordOpen(data.readInt());
			reply.writeNoException();
			return true;
		}
		}
		// Unknown codes fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
