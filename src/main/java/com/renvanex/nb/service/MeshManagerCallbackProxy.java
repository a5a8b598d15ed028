package com.renvanex.nb.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of a client callback living in another process. The codes are 1 onStarted, 2
 * onDeviceFound, 3 onDeviceLost, 4 onMeshChanged and 5 onMessage, and they must match
 * MeshManagerCallbackStub.onTransact.
 */
class MeshManagerCallbackProxy implements MeshManagerCallback {

    private IBinder remote;

    MeshManagerCallbackProxy(IBinder remote){
        this.remote=remote;
    }

    @Override
    public IBinder asBinder(){
        return remote;
    }

    @Override
    public void onStarted() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerCallbackAidl");
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
        }finally{
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onDeviceFound(long devId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerCallbackAidl");
            _data.writeLong(devId);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        }finally{
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onDeviceLost(long devId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerCallbackAidl");
            _data.writeLong(devId);
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
        }finally{
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onMeshChanged(long meshId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerCallbackAidl");
            _data.writeLong(meshId);
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
        }finally{
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onMessage(String json) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerCallbackAidl");
            _data.writeString(json);
            remote.transact(5, _data, _reply, 0);
            _reply.readException();
        }finally{
            _reply.recycle();
            _data.recycle();
        }
    }
}
