/*
 * Server side of the mesh manager binder interface: a subclass implements the MeshManager2
 * methods. onTransact checks the descriptor token, decodes arguments, invokes the matching method,
 * then writes a no-exception marker followed by the result. asInterface is the client entry point,
 * returning the object itself in the same process and a MeshManagerProxy otherwise.
 */
package com.renvanex.nb.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.renvanex.nb.user.OwnerAidl;
import com.renvanex.nb.user.UserRemote;

import java.util.Map;

public abstract class MeshManagerStub extends Binder implements MeshManager2 {

    public MeshManagerStub(){
        // Registering under the descriptor lets queryLocalInterface find this object for
        // same-process callers.
        attachInterface(this,"com.renvanex.nb.service.MeshManagerAidl");
    }

    public static MeshManager2 asInterface(IBinder obj){
        if(obj==null){
            return null;
        }
        IInterface iInterface=obj.queryLocalInterface("com.renvanex.nb.service.MeshManagerAidl");
        // A binder from another process, or a local object of another type, gets a proxy that
        // marshals every call.
        if(iInterface==null||!(iInterface instanceof MeshManager2)){
            return new MeshManagerProxy(obj);
        }
        return (MeshManager2) iInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
        switch(code){
            case INTERFACE_TRANSACTION:{
                reply.writeString("com.renvanex.nb.service.MeshManagerAidl");
                return true;
            }
            case 1:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerAidl");
                // The incoming binder is wrapped back into a MeshManagerCallback; a null binder
                // yields a null callback, which is still passed on.
                MeshManagerCallback _arg00=MeshManagerCallbackStub.asInterface(data.readStrongBinder());
                registerCallback(_arg00);
                reply.writeNoException();
                return true;
            }
            case 2:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerAidl");
                MeshManagerCallback _arg00=MeshManagerCallbackStub.asInterface(data.readStrongBinder());
                unregisterCallback(_arg00);
                reply.writeNoException();
                return true;
            }
            case 3:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerAidl");
                boolean _result=isConnected();
                reply.writeNoException();
                // Booleans travel as an int, 1 or 0, which the proxy reads back as nonzero.
                reply.writeInt(_result?1:0);
                return true;
            }
            case 4:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerAidl");
                ConnectAidl _result=getSession();
                reply.writeNoException();
                reply.writeStrongBinder(_result !=null?_result.asBinder():null);
                return true;
            }
            case 5:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerAidl");
                UserRemote _result=getUser();
                reply.writeNoException();
                // The 1/0 presence flag lets the proxy tell null from a written object; flag 1
                // passed to writeToParcel is PARCELABLE_WRITE_RETURN_VALUE.
                if(_result!=null){
                    reply.writeInt(1);
                    _result.writeToParcel(reply,1);
                }else{
                    reply.writeInt(0);
                }
                return true;
            }
            case 6:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerAidl");
                Map _result=getProperties();
                reply.writeNoException();
                // writeMap accepts null and writes a marker that readHashMap turns back into null.
                reply.writeMap(_result);
                return true;
            }
            case 7:{
                data.enforceInterface("com.renvanex.nb.service.MeshManagerAidl");
                OwnerAidl _result=getUserInfo();
                reply.writeNoException();
                reply.writeStrongBinder(_result!=null?_result.asBinder():null);
                return true;
            }
        }
        // Unhandled codes go to Binder, which returns false for codes it does not recognise.
        return super.onTransact(code, data, reply, flags);
    }
}
