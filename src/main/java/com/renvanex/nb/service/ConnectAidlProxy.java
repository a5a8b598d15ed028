package com.renvanex.nb.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ConnectAidlProxy implements ConnectAidl {

    private IBinder remote;

    ConnectAidlProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void sendMessage(int type, long id, int flag, String msg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
            data.writeInt(type);
            data.writeLong(id);
            data.writeInt(flag);
            data.writeString(msg);
            remote.transact(ConnectAidlStub.TRANSACTION_sendMessage, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void sendMessageWithTime(int type, long id, int flag, String msg, long time) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
            data.writeInt(type);
            data.writeLong(id);
            data.writeInt(flag);
            data.writeString(msg);
            data.writeLong(time);
            remote.transact(ConnectAidlStub.TRANSACTION_sendMessageWithTime, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void sendEvent(int type, long id, String key, long value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
            data.writeInt(type);
            data.writeLong(id);
            data.writeString(key);
            data.writeLong(value);
            remote.transact(ConnectAidlStub.TRANSACTION_sendEvent, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerCallback(ConnectCallbackAidl callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(ConnectAidlStub.TRANSACTION_registerCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unregisterCallback(ConnectCallbackAidl callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ConnectAidlStub.DESCRIPTOR);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(ConnectAidlStub.TRANSACTION_unregisterCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
