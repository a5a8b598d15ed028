/*
 * Binder interface carrying click and open events across processes. Each call can throw
 * RemoteException when the remote side fails.
 */
package com.renvanex.nb.report;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStatModule extends IInterface {

	public void recordClick(int position) throws RemoteException;
	
	public void recordOpen(int timestamp) throws RemoteException;

}
