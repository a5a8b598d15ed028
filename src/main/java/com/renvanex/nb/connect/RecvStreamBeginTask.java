/*
 * Delivers the start of an incoming stream by passing type, id, flag and name to the callback's
 * onMessage. When no callback is set, or the call throws RemoteException, the same fields go to a
 * stream notification instead.
 */
package com.renvanex.nb.connect;

import android.os.RemoteException;

import com.renvanex.nb.booter.NotifyReceiver;
import com.renvanex.nb.report.StatManager;

class RecvStreamBeginTask implements Runnable {
	
	final Connect connect;
	final int type;
	final long id;
	final short flag;
	final String name;
	
	RecvStreamBeginTask(Connect c, int type, long id, short flag, String name) {
		this.connect = c;
		this.type = type;
		this.id = id;
		this.flag = flag;
		this.name = name;
	}

	@Override
	public void run() {
		// Counted before delivery, so the statistic also includes messages that end as
		// notifications.
		StatManager.getInstance().recordRecvMsg();
		if (this.connect.callback != null) {
			try {
				this.connect.callback.onMessage(type, id, flag, name);
			} catch (RemoteException e) {
				// app死, 通知栏
				NotifyReceiver.sendStreamNotification(type, id, flag, name);
			}
		} else {
			NotifyReceiver.sendStreamNotification(type, id, flag, name);
		}
	}
}
