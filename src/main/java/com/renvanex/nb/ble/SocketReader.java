/*
 * Blocking read loop over a SocketConnection's input stream, on its own thread. Each read of up to
 * 10 KiB is copied to an array of exactly the bytes read and passed to TransListener.onData with
 * its length. No framing is applied, so one delivery may hold part of a message or several. Any
 * exception closes the connection, removes it from the discovery cache and ends the thread.
 */
package com.renvanex.nb.ble;

import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.listener.TransListener;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

import java.io.IOException;
import java.io.InputStream;

class SocketReader extends Thread {
	final SocketConnection connection;

	SocketReader(SocketConnection connection, String thread) {
		super(thread);
		this.connection = connection;
	}

	@Override
	public void run() {
		// With no socket the thread ends at once and nothing is reported.
		if (connection.socket == null) {
			return;
		}

		byte[] buffer = new byte[1024 * 10];
		InputStream istream = null;
		try {
			istream = connection.socket.getInputStream();
		} catch (IOException e) {
			Logger.error("xjXeAEG0NrRQiOl9g+BE4w==",
					"run get error " + e.getMessage());
			return;
		}
		while (true) {
			try {
				int recLen = istream.read(buffer);
				if (recLen > 0) {
					Logger.info("xjXeAEG0NrRQiOl9g+BE4w==", "read "
							+ connection.getDeviceName() + " "
							+ connection.getDeviceAddress() + " len = " + recLen);
					DiscoveryManager manager = DiscoveryManager.peekInstance();
					if (manager != null) {
						TransListener listener = manager.getResultListener();
						if (listener != null) {
							// The copy is needed because buffer is reused by the next read.
							byte[] result = new byte[recLen];
							System.arraycopy(buffer, 0, result, 0, recLen);
							listener.onData(connection, result, recLen);
						}
					}
				}
			} catch (Exception e) {
				// A read error is treated as a closed link. The socket is closed, the connection
				// is removed and the thread exits.
				Logger.error("xjXeAEG0NrRQiOl9g+BE4w==",
						"run read error " + e.getMessage());
				connection.close();
				DiscoveryManager manager = DiscoveryManager.peekInstance();
				if (manager != null) {
					manager.getCache().removeConnection(connection);
				}
				return;
			}
		}
	}
}
