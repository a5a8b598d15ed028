package com.renvanex.nb.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callbacks the mesh session sends to the client: a stream begins (onMessage), ends (onData) or
 * progresses (onEvent), a text arrives (onNotify), and a send finishes (onStatusChanged).
 */
public interface ConnectCallbackAidl extends IInterface {

    public abstract void onMessage(int type, long id, short flag, String name) throws RemoteException ;

    public abstract void onData(String id, int res, String name) throws RemoteException ;

    public abstract void onEvent(String id, int cur, int total) throws RemoteException ;

    public abstract void onNotify(int type, long id, String text) throws RemoteException ;

    public abstract void onStatusChanged(int type, int res, long id, long serialNumber) throws RemoteException ;
}
