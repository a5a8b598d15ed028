package com.renvanex.nb.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Used by the service to call back into the client. Each call blocks until the client replies.
 */
class ConnectCallbackAidlProxy implements ConnectCallbackAidl {

    private IBinder remote;

    ConnectCallbackAidlProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onMessage(int type, long id, short flag, String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ConnectCallbackAidlStub.DESCRIPTOR);
            data.writeInt(type);
            data.writeLong(id);
            data.writeInt(flag);
            data.writeString(name);
            remote.transact(ConnectCallbackAidlStub.TRANSACTION_onMessage, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onData(String id, int res, String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ConnectCallbackAidlStub.DESCRIPTOR);
            data.writeString(id);
            data.writeInt(res);
            data.writeString(name);
            remote.transact(ConnectCallbackAidlStub.TRANSACTION_onData, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onEvent(String id, int cur, int total) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ConnectCallbackAidlStub.DESCRIPTOR);
            data.writeString(id);
            data.writeInt(cur);
            data.writeInt(total);
            remote.transact(ConnectCallbackAidlStub.TRANSACTION_onEvent, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onNotify(int type, long id, String text) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ConnectCallbackAidlStub.DESCRIPTOR);
            data.writeInt(type);
            data.writeLong(id);
            data.writeString(text);
            remote.transact(ConnectCallbackAidlStub.TRANSACTION_onNotify, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onStatusChanged(int type, int res, long id, long serialNumber) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ConnectCallbackAidlStub.DESCRIPTOR);
            data.writeInt(type);
            data.writeInt(res);
            data.writeLong(id);
            data.writeLong(serialNumber);
            remote.transact(ConnectCallbackAidlStub.TRANSACTION_onStatusChanged, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
