package com.renvanex.nb.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.renvanex.dp.channel.ConnectAidl;
import com.renvanex.dp.channel.ConnectAidlStub;
import com.renvanex.nb.report.IStatModule;
import com.renvanex.nb.report.StatModuleStub;

class CoreAidlProxy implements CoreAidl {

    private IBinder remote;

    CoreAidlProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void shutdown() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(CoreAidlStub.DESCRIPTOR);
            remote.transact(CoreAidlStub.TRANSACTION_shutdown, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public MeshManager2 getMesh() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        MeshManager2 result;

        try {
            data.writeInterfaceToken(CoreAidlStub.DESCRIPTOR);
            remote.transact(CoreAidlStub.TRANSACTION_getMesh, data, reply, 0);
            reply.readException();
            result = MeshManagerStub.asInterface(reply.readStrongBinder());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public IStatModule getSession() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IStatModule result;

        try {
            data.writeInterfaceToken(CoreAidlStub.DESCRIPTOR);
            remote.transact(CoreAidlStub.TRANSACTION_getSession, data, reply, 0);
            reply.readException();
            result = StatModuleStub.asInterface(reply.readStrongBinder());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public ConnectAidl getChannel() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ConnectAidl result;

        try {
            data.writeInterfaceToken(CoreAidlStub.DESCRIPTOR);
            remote.transact(CoreAidlStub.TRANSACTION_getChannel, data, reply, 0);
            reply.readException();
            result = ConnectAidlStub.asInterface(reply.readStrongBinder());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
