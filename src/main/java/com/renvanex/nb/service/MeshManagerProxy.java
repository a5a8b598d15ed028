/*
 * Marshals MeshManager2 calls into binder transactions for a manager in another process;
 * MeshManagerStub.asInterface creates it when no local object is found. Each method writes the
 * descriptor token and any argument, transacts with a fixed code, rethrows remote exceptions via
 * readException, decodes the result and recycles both parcels. Codes must match
 * MeshManagerStub.onTransact: 1 register, 2 unregister, 3 isConnected, 4 getSession, 5 getUser, 6
 * getProperties, 7 getUserInfo.
 */
package com.renvanex.nb.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.renvanex.nb.user.OwnerAidl;
import com.renvanex.nb.user.OwnerAidlStub;
import com.renvanex.nb.user.UserRemote;

import java.util.Map;

class MeshManagerProxy implements MeshManager2{

    private IBinder remote;

    MeshManagerProxy(IBinder remote){
        this.remote=remote;
    }

    @Override
    public IBinder asBinder(){
        return remote;
    }

    @Override
    public void registerCallback(MeshManagerCallback mCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must come first because the stub's enforceInterface reads it before
            // anything else.
            data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerAidl");
            // The callback crosses as its binder object so the service can call back into this
            // process; a null callback is sent as a null binder.
            data.writeStrongBinder(mCallback !=null?mCallback.asBinder():null);
            // Flags 0 makes the call synchronous, so transact blocks until the stub has written
            // the reply.
            remote.transact(1, data, reply, 0);
            // Rethrows an exception the service wrote into the reply; after writeNoException it
            // just consumes the marker.
            reply.readException();
        }finally{
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unregisterCallback(MeshManagerCallback mCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerAidl");
            data.writeStrongBinder(mCallback !=null?mCallback.asBinder():null);
            remote.transact(2, data, reply, 0);
            reply.readException();
        }finally{
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isConnected() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerAidl");
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            // The stub writes 1 or 0, so any nonzero int counts as connected.
            _result=(0!=_reply.readInt());
        }finally{
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public ConnectAidl getSession() throws RemoteException{
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ConnectAidl _result;
        try {
            _data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerAidl");
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
            _result=ConnectAidlStub.asInterface( _reply.readStrongBinder());
        }finally{
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public Map getProperties() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Map _result;
        try {
            _data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerAidl");
            // Code 6 belongs to getProperties and 5 to getUser; the numbering follows the stub,
            // not the order of methods here.
            remote.transact(6, _data, _reply, 0);
            _reply.readException();
            // The class loader resolves any Parcelable or custom types among the map's values.
            _result=_reply.readHashMap(getClass().getClassLoader());
        }finally{
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }


    @Override
    public UserRemote getUser() throws RemoteException{
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        UserRemote _result;
        try {
            _data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerAidl");
            remote.transact(5, _data, _reply, 0);
            _reply.readException();
            // A leading int flags presence: 0 means the service returned null and no object
            // follows.
            if(0!=_reply.readInt()){
                _result=(UserRemote) UserRemote.CREATOR.createFromParcel(_reply);
            }else{
                _result=null;
            }
        }finally{
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public OwnerAidl getUserInfo() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        OwnerAidl _result;
        try {
            _data.writeInterfaceToken("com.renvanex.nb.service.MeshManagerAidl");
            remote.transact(7, _data, _reply, 0);
            _reply.readException();
            _result=OwnerAidlStub.asInterface(_reply.readStrongBinder());
        }finally{
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
