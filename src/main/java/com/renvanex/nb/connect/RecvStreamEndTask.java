/*
 * Reports the end of a stream, keyed by a string id, to the callback's onData. With no callback,
 * or when the remote call fails, the event is dropped and no notification is shown.
 */
package com.renvanex.nb.connect;

import android.os.RemoteException;

class RecvStreamEndTask implements Runnable {
	
	final Connect connect;
	final String id;
	final int res;
	final String name;
	
	RecvStreamEndTask(Connect c, String id, int res, String name) {
		this.connect = c;
		this.id = id;
		this.res = res;
		this.name = name;
	}

	@Override
	public void run() {
		if (this.connect.callback != null) {
			try {
				this.connect.callback.onData(id, res, name);
			} catch (RemoteException e) {
			}
		}
	}
}
