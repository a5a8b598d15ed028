/*
 * Runs on the client side of the connection binder, turning each ConnectAidl call into a
 * synchronous transaction on the remote IBinder. Every method follows one pattern: obtain data and
 * reply parcels, write the interface token and the arguments, and transact with the matching code
 * from ConnectAidlStub. It then calls readException to rethrow any exception the service reported,
 * reads any result, and recycles both parcels in finally. Arguments and results must be written
 * and read in exactly the order ConnectAidlStub.onTransact reads and writes them, or every later
 * value shifts.
 */
package com.renvanex.dp.channel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.renvanex.dp.network.NetworkState;

class ConnectAidlProxy implements ConnectAidl {

	/**
	 * The service's binder; ConnectAidlStub.asInterface creates this proxy only when that binder
	 * has no local implementation.
	 */
	private IBinder remote;
	
	ConnectAidlProxy(IBinder remote) {
		this.remote = remote;
	}
	
	@Override
	public IBinder asBinder () {
		return remote;
	}

	@Override
	public void start () throws RemoteException {
		// Parcels come from a shared pool, so the finally block returns both even when transact or
		// readException throws.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			// The stub checks this token with enforceInterface before it reads any argument.
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			// Flags 0 makes the call block until the service replies.
			remote.transact(ConnectAidlStub.TRANSACTION_start, data, reply, 0);
			// Throws here if the service wrote an exception header instead of writeNoException.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public void setMode (int action) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			data.writeInt(action);
			remote.transact(ConnectAidlStub.TRANSACTION_setMode, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void getNetworkState (int action, NetworkState state) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			data.writeInt(action);
			remote.transact(ConnectAidlStub.TRANSACTION_getNetworkState, data, reply, 0);
			reply.readException();
			
			// The stub writes 1 before a state it serialized and 0 when it has none; on 0 the
			// caller's state is left as it was. A nonzero marker requires state to be non-null.
			int value = reply.readInt();
			if (value != 0) {
				state.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		
	}
	
	@Override
	public void sendData (int type, byte[] packet) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			data.writeInt(type);
			// A null packet is written as a null array, which the stub's createByteArray reads
			// back as null.
			data.writeByteArray(packet);
			remote.transact(ConnectAidlStub.TRANSACTION_sendData, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();			
		}
	}
	
	@Override
	public void report (long id, String info) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			data.writeLong(id);
			data.writeString(info);
			remote.transact(ConnectAidlStub.TRANSACTION_report, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void registerCallback (ConnectCallbackAidl cb) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			// A null callback travels as a null binder, which the service side turns back into
			// null.
			data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			remote.transact(ConnectAidlStub.TRANSACTION_registerCallback, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public void setNetworkEnabled (boolean enable) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			// Booleans travel as ints, true as 1 and false as 0; the stub treats any nonzero value
			// as true.
			data.writeInt(enable ? 1 : 0);
			remote.transact(ConnectAidlStub.TRANSACTION_setNetworkEnabled, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getStatus () throws RemoteException {
		// The initial 0 is never returned: if transact or readException throws, the exception
		// leaves the method first.
		int status = 0;
		
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			remote.transact(ConnectAidlStub.TRANSACTION_getStatus, data, reply, 0);
			reply.readException();
			// Read after readException to match the stub, which writes the status after
			// writeNoException.
			status = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		
		return status;
	}
	
	@Override
	public void unregisterCallback (ConnectCallbackAidl cb) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			remote.transact(ConnectAidlStub.TRANSACTION_unregisterCallback, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();			
		}
	}
	
	@Override
	public void stop () throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			remote.transact(ConnectAidlStub.TRANSACTION_stop, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();			
		}
	}
	
	@Override
	public int getMode () throws RemoteException {
		int result = 0;
		
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			remote.transact(ConnectAidlStub.TRANSACTION_getMode, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		
		return result;
	}
	
	@Override
	public long getDuration () throws RemoteException {
		long duration = 0;
		
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			remote.transact(ConnectAidlStub.TRANSACTION_getDuration, data, reply, 0);
			reply.readException();
			// Read as a long to match the stub's writeLong.
			duration = reply.readLong();
		} finally {
			reply.recycle();
			data.recycle();
		}
		
		return duration;
	}
	
	@Override
	public void reset () throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			// Even calls with no result wait for the reply, so exceptions from the service reach
			// the caller.
			remote.transact(ConnectAidlStub.TRANSACTION_reset, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();			
		}				
	}
	
	@Override
	public void restore () throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			remote.transact(ConnectAidlStub.TRANSACTION_restore, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();			
		}
	}

	@Override
	public void flush() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
			remote.transact(ConnectAidlStub.TRANSACTION_flush, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();			
		}
	}

}
