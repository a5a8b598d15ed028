package com.renvanex.nb.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.renvanex.dp.channel.ConnectAidl;
import com.renvanex.nb.report.IStatModule;

/**
 * Binder interface of CoreService: hands out the mesh manager, the stats module and the server
 * channel, and (re)starts mesh discovery through shutdown(). Codes are fixed in CoreAidlStub.
 */
public interface CoreAidl extends IInterface {

    public abstract void shutdown() throws RemoteException ;

    public abstract MeshManager2 getMesh() throws RemoteException ;

    public abstract IStatModule getSession() throws RemoteException ;

    public abstract ConnectAidl getChannel() throws RemoteException ;
}
