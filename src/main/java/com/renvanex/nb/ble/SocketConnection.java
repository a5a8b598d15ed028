/*
 * Wraps a connected Bluetooth socket as a BufferChecker. The constructor starts a SocketReader
 * thread that hands incoming bytes to the TransListener, while check posts each outgoing buffer as
 * a SocketWriteTask to the SocketHandler thread, which writes it and reports the result. close
 * stops the writer thread and closes the socket, after which check returns false; the reader calls
 * close itself when a read fails.
 */
package com.renvanex.nb.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.renvanex.nb.listener.BufferChecker;
import com.renvanex.nb.trans.TimerThread;

import java.io.IOException;

public class SocketConnection implements BufferChecker {
	private final String logTag = "xjXeAEG0NrRQiOl9g+BE4w==";
	private final String threadName = "XFwOWpcFP3jPJOfVgLVnE8cY0Sdu8ywDDoVfp88ub0o=";
	BluetoothSocket socket;
	Thread listenThread;
	private TimerThread handler;

	public SocketConnection(BluetoothSocket socket) {
		this.socket = socket;
		handler = new SocketHandler(this, threadName);
		startListening();
	}

	private void startListening() {
		listenThread = new SocketReader(this, "SocketListen");
		listenThread.start();
	}

	/**
	 * Used only in the reader's log lines; null when there is no socket or remote device.
	 */
	final String getDeviceName() {
		if (socket != null) {
			BluetoothDevice device = socket.getRemoteDevice();
			if (device != null) {
				return device.getName();
			}
		}
		return null;
	}

	public String getDeviceAddress() {
		if (socket != null) {
			BluetoothDevice device = socket.getRemoteDevice();
			if (device != null) {
				return device.getAddress();
			}
		}
		return null;
	}

	@Override
	public boolean check(byte[] data, int length) {
		// handler is nulled by close, which is what turns later calls into false.
		if (handler != null && socket != null) {
			// Posted, never run inline: the write's result acks the next write.
			handler.post(new SocketWriteTask(this, data, length));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Ends the writer thread and closes the socket; check() returns false from then on.
	 */
	final void close() {
		if (handler != null) {
			handler.quitThread();
			handler = null;
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}
}
