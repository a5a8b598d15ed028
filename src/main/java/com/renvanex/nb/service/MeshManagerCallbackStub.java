/*
 * Receives mesh callback events over binder and turns each transaction into a call on the abstract
 * MeshManagerCallback methods a subclass implements. onTransact maps codes 1 to 5 onto onStarted,
 * onDeviceFound, onDeviceLost, onMeshChanged and onMessage, so the sender must use the same
 * numbering and write the descriptor first.
 */
package com.renvanex.nb.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MeshManagerCallbackStub extends Binder implements MeshManagerCallback{
    public MeshManagerCallbackStub(){
        // Attaching the descriptor lets queryLocalInterface on this binder return this object,
        // which asInterface relies on for its same-process shortcut.
        attachInterface(this,"com.renvanex.nb.service.MeshManagerCallbackAidl");
    }

    public static MeshManagerCallback asInterface(IBinder obj){
        if(obj==null){
            return null;
        }
        IInterface iInterface=obj.queryLocalInterface("com.renvanex.nb.service.MeshManagerCallbackAidl");
        // No local match means the binder lives in another process or belongs to another type, so
        // calls must be marshalled through a proxy.
        if(iInterface==null||!(iInterface instanceof MeshManagerCallback)){
            return new MeshManagerCallbackProxy(obj);
        }
        return (MeshManagerCallback) iInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
        switch(code){
            case INTERFACE_TRANSACTION:{
                reply.writeString("com.renvanex.nb.service.MeshManagerCallbackAidl");
                return true;
            }
            case 1:{
                // enforceInterface throws a SecurityException if the parcel's leading token
                // differs from this descriptor.
                data.enforceInterface("com.renvanex.nb.service.MeshManagerCallbackAidl");
                onStarted();
                reply.writeNoException();
                return true;
            }
            case 2:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerCallbackAidl");
                // Device ids travel as a single long, read in the order the sender wrote them.
                long _arg0=data.readLong();
                onDeviceFound(_arg0);
                reply.writeNoException();
                return true;
            }
            case 3:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerCallbackAidl");
                long _arg0=data.readLong();
                onDeviceLost(_arg0);
                reply.writeNoException();
                return true;
            }
            case 4:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerCallbackAidl");
                long _arg0=data.readLong();
                onMeshChanged(_arg0);
                reply.writeNoException();
                return true;
            }
            case 5:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerCallbackAidl");
                String _arg0=data.readString();
                onMessage(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
