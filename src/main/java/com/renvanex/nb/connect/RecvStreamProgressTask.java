/*
 * Forwards stream progress as current and total counts to the callback's onEvent. Unlike the begin
 * task, a missing callback or a RemoteException simply drops the update.
 */
package com.renvanex.nb.connect;

import android.os.RemoteException;

class RecvStreamProgressTask implements Runnable {
	
	final Connect connect;
	final String id;
	final int cur;
	final int total;
	
	RecvStreamProgressTask(Connect c, String id, int cur, int total) {
		this.connect = c;
		this.id = id;
		this.cur = cur;
		this.total = total;
	}

	@Override
	public void run() {
		if (this.connect.callback != null) {
			try {
				this.connect.callback.onEvent(id, cur, total);
			} catch (RemoteException e) {
			}
		}
	}
}
