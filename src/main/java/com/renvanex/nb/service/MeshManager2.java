/*
 * Declares the binder interface for the mesh manager: callback registration, connection state,
 * session, properties and user lookups. MeshManagerProxy marshals these calls and MeshManagerStub
 * dispatches them by transaction code.
 */
package com.renvanex.nb.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.renvanex.nb.user.OwnerAidl;
import com.renvanex.nb.user.UserRemote;

import java.util.Map;

public interface MeshManager2 extends IInterface {

    void registerCallback(MeshManagerCallback callback) throws RemoteException;

    void unregisterCallback(MeshManagerCallback callback) throws RemoteException;

    boolean isConnected() throws RemoteException;

    ConnectAidl getSession() throws RemoteException;

    Map getProperties() throws RemoteException;

    UserRemote getUser() throws RemoteException;

    OwnerAidl getUserInfo() throws RemoteException;
}
