/*
 * Declares the binder contract for the connection service. It has fifteen remote calls that a
 * client reaches through ConnectAidlProxy and that the service answers through ConnectAidlStub.
 * Each call can throw RemoteException when the transaction fails. Callbacks flow the other way,
 * set up through registerCallback and unregisterCallback.
 */
package com.renvanex.dp.channel;

import android.os.IInterface;
import android.os.RemoteException;

import com.renvanex.dp.network.NetworkState;

public interface ConnectAidl extends IInterface {

	public abstract void start() throws RemoteException ;
	
	public abstract void setMode(int action) throws RemoteException ;
	
	/**
	 * state is an out parameter: the proxy fills it from the reply instead of sending it to the
	 * service.
	 */
	public abstract void getNetworkState(int action, NetworkState state) throws RemoteException ;
	
	public abstract void sendData(int type, byte[] data) throws RemoteException ;
	
	public abstract void report(long id, String info) throws RemoteException ;
	
	public abstract void registerCallback(ConnectCallbackAidl cb) throws RemoteException ;
	
	public abstract void setNetworkEnabled(boolean enable) throws RemoteException ;
	
	public abstract int getStatus() throws RemoteException ;
	
	public abstract void unregisterCallback(ConnectCallbackAidl cb) throws RemoteException ;
	
	public abstract void stop() throws RemoteException ;
	
	public abstract int getMode() throws RemoteException ;
	
	public abstract long getDuration() throws RemoteException ;
	
	public abstract void reset() throws RemoteException ;
	
	public abstract void restore() throws RemoteException ;
	
	public abstract void flush() throws RemoteException ;
}
