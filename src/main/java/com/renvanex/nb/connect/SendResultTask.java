/*
 * Reports the outcome of a send, with its type, result code, id and serial number, to the
 * callback's onStatusChanged. The report is dropped when no callback is set or when the remote
 * call throws.
 */
package com.renvanex.nb.connect;

import android.os.RemoteException;

class SendResultTask implements Runnable {
	
	final Connect connect;
	final int type;
	final int res;
	final long id;
	final long serialNumber;
	
	SendResultTask(Connect c, int type, int res, long id, long serialNumber){
		this.connect = c;
		this.type = type;
		this.res = res;
		this.id = id;
		this.serialNumber = serialNumber;
	}

	@Override
	public void run() {
		if (this.connect.callback != null) {
			try {
				this.connect.callback.onStatusChanged(type, res, id, serialNumber);
			} catch (RemoteException e) {
			}
		}
	}
}
