/*
 * Declares the events pushed to registered mesh listeners; MeshManagerCallbackStub receives each
 * over binder and dispatches it by transaction code.
 */
package com.renvanex.nb.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface MeshManagerCallback extends IInterface {


    void onMessage(String json) throws RemoteException;

    void onDeviceFound(long devId) throws RemoteException;

    void onDeviceLost(long devId) throws RemoteException;

    void onMeshChanged(long meshId) throws RemoteException;

    void onStarted() throws RemoteException;
}
