/*
 * Declares the four calls the service makes back to a registered client; they travel through
 * ConnectCallbackAidlProxy and ConnectCallbackAidlStub and may throw RemoteException.
 */
package com.renvanex.dp.channel;

import android.os.IInterface;
import android.os.RemoteException;

public interface ConnectCallbackAidl extends IInterface {
	
	public abstract void onProgress(int action, int progress) throws RemoteException ;

	public abstract void onCode(int action) throws RemoteException ;
	
	public abstract void onData(int action, byte[] packet) throws RemoteException ;
	
	public abstract void onResult(int action, int code, String info) throws RemoteException ;
}
