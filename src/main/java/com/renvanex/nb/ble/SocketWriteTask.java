/*
 * Writes one buffer to the socket output stream on the writer thread and reports the outcome to
 * TransListener.onResult. The whole data array is written; length is passed only as the result
 * context. Any exception, including a missing socket, becomes a false result.
 */
package com.renvanex.nb.ble;

import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;
import com.renvanex.nb.listener.TransListener;

class SocketWriteTask implements Runnable {
	final SocketConnection connection;
	final byte[] data;
	final int length;

	SocketWriteTask(SocketConnection connection, byte[] data, int length) {
		this.connection = connection;
		this.data = data;
		this.length = length;
	}

	@Override
	public void run() {
		boolean result = true;
		try {
			connection.socket.getOutputStream().write(data, 0, data.length);
		} catch (Exception e) {
			result = false;
			Logger.error("xjXeAEG0NrRQiOl9g+BE4w==",
					"send error " + e.getMessage());
		}

		DiscoveryManager manager = DiscoveryManager.peekInstance();
		if (manager != null) {
			TransListener listener = manager.getResultListener();
			if (listener != null) {
				listener.onResult(connection, length, result);
			}
		}

	}
}
