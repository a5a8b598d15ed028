/*
 * Holds the live connections, both classic socket ones and BLE ones, as BufferChecker objects, and
 * tells the DiscoveryManager's result listener when one is added or removed. hasConnection lets
 * callers, such as the connection queue, skip addresses that are already linked.
 */
package com.renvanex.nb.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.renvanex.nb.ble.BleConnection;
import com.renvanex.nb.ble.SocketConnection;
import com.renvanex.nb.listener.BufferChecker;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

import java.util.ArrayList;

/**
 * 蓝牙连接管理
 */
public class ConnectionRegistry {
	
	private ArrayList<BufferChecker> connections = new ArrayList<BufferChecker>();

	/**
	 * Wraps a connected classic socket so it is tracked in the same list as BLE connections.
	 */
	public void addSocket(BluetoothSocket socket) {
		SocketConnection conn = new SocketConnection(socket);
		addConnection(conn);
	}

	public void addConnection(BufferChecker conn) {
		connections.add(conn);
		DiscoveryManager discoveryManager = DiscoveryManager.peekInstance();
		if (discoveryManager != null) {
			discoveryManager.getResultListener().onSend(
					conn);
		}
	}

	/**
	 * The classic flag picks what is searched: SocketConnection device addresses when true and
	 * BleConnection addresses when false, with addresses compared ignoring case.
	 */
	public boolean hasConnection(String address, boolean classic) {
		for (BufferChecker connection : connections) {
			if (classic && connection instanceof SocketConnection) {
				String connectionAddress = ((SocketConnection) connection)
						.getDeviceAddress();
				if(connectionAddress != null && connectionAddress.equalsIgnoreCase(address)){
					return true;
				}
			}
			if (!classic && connection instanceof BleConnection) {
				String connectionAddress = ((BleConnection) connection).getAddress();
				if(connectionAddress != null && connectionAddress.equalsIgnoreCase(address)){
					return true;
				}
			}
		}
		return false;
	}

	public void removeConnection(BufferChecker connection) {
		// The listener is told onCancel even when the connection was not in the list.
		connections.remove(connection);
		DiscoveryManager discoveryManager = DiscoveryManager.peekInstance();
		if (discoveryManager != null) {
			discoveryManager.getResultListener().onCancel(
					connection);
		}
	}
}
