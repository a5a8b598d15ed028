/*
 * TimerThread subclass that runs a SocketConnection's SocketWriteTasks; it adds only a reference
 * to the connection.
 */
package com.renvanex.nb.ble;

import com.renvanex.nb.trans.TimerThread;

class SocketHandler extends TimerThread {
	final SocketConnection connection;

	public SocketHandler(SocketConnection connection, String threadName) {
		super(threadName);
		this.connection = connection;
	}

}
