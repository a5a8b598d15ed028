package com.renvanex.nb.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the mesh session (the native Connect): stream requests and offers, text
 * messages, and one callback for what arrives. Transaction codes are fixed in ConnectAidlStub.
 */
public interface ConnectAidl extends IInterface {

    public abstract void sendMessage(int type, long id, int flag, String msg) throws RemoteException ;

    public abstract void sendMessageWithTime(int type, long id, int flag, String msg, long time) throws RemoteException ;

    public abstract void sendEvent(int type, long id, String key, long value) throws RemoteException ;

    public abstract void registerCallback(ConnectCallbackAidl callback) throws RemoteException ;

    public abstract void unregisterCallback(ConnectCallbackAidl callback) throws RemoteException ;
}
