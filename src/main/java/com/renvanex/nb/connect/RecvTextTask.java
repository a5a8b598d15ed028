/*
 * Delivers an incoming text: it counts the text as received, then calls the callback's onNotify
 * with type, id and text. If no callback is registered, or the remote call throws RemoteException,
 * a chat notification carries the text instead.
 */
package com.renvanex.nb.connect;

import android.os.RemoteException;

import com.renvanex.nb.booter.NotifyReceiver;
import com.renvanex.nb.report.StatManager;

class RecvTextTask implements Runnable {
	
	final Connect connect;
	final int type;
	final long id;
	final String text;
	
	RecvTextTask(Connect c, int type, long id, String text) {
		this.connect = c;
		this.type = type;
		this.id = id;
		this.text = text;
	}

	@Override
	public void run() {
		StatManager.getInstance().recordRecvMsg();
		if (this.connect.callback != null) {
			try {
				this.connect.callback.onNotify(type, id, text);
			} catch (RemoteException e) {
				// app死, 通知栏
				NotifyReceiver.sendChatNotification(type, id, text);
			}
		} else {
			NotifyReceiver.sendChatNotification(type, id, text);
		}
	}
}
