/*
 * Routes Android GATT events to one BleConnection. A connected state starts service discovery,
 * whose success calls enableNotification; a failed discovery or a disconnect reports
 * onDisconnected. Notifications go to onReceive for reassembly, and every write result goes to
 * notifySendResult so the worker can move the send queue on. The first successful write marks the
 * link ready and ends the TransControl attempt begun in ConnectTask.
 */
package com.renvanex.nb.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.trans.TransControl;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

class GattCallback extends BluetoothGattCallback {
	final BleConnection bleConnection;

	GattCallback(BleConnection bleConnection) {
		this.bleConnection = bleConnection;
	}

	/**
	 * 接收到消息的时候会调用这个回调方法
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		byte[] value = characteristic.getValue();
		// Null values are dropped here; onReceive also ignores frames shorter than two bytes.
		if (value != null) {
			bleConnection.onReceive(value);
		}
	}

	/**
	 * 当一个读操作完成时会调用这个回调方法。
	 */
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		Logger.info("8VXp2pK1qXQ=", "onCharacteristicRead: " + status + " "
				+ bleConnection.getAddress());
	}

	/**
	 * 当一次写操作结束后，这个回调会给出指示
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		byte[] value = characteristic.getValue();
		Logger.info("8VXp2pK1qXQ=",
				"onCharacteristicWrite value = "
						+ (value == null ? "null" : value.length) + " status = "
						+ status + " " + bleConnection.getAddress());
		// ready is never cleared in this code, so notifyStop runs at most once per BleConnection.
		if (status == BluetoothGatt.GATT_SUCCESS && !bleConnection.ready) {
			bleConnection.ready = true;
			TransControl.notifyStop();
			Logger.tip("connect ios success:"
					+ bleConnection.device.getAddress() + " "
					+ bleConnection.device.getName());
		}
		// Failures are passed on too; SendResultTask then leaves the head frame queued for another
		// write.
		bleConnection.notifySendResult(status);
		super.onCharacteristicWrite(gatt, characteristic, status);
	}

	/**
	 * 当连接上服务器或者和服务器断开时会触发此回调。
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			// The result of discovery arrives later in onServicesDiscovered.
			boolean result = bleConnection.gatt.discoverServices();
			Logger.debug("8VXp2pK1qXQ=",
					"Start service discovery " + bleConnection.getAddress()
							+ " result = " + result);
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			Logger.debug("8VXp2pK1qXQ=",
					"Disconnected from GATT server. "
							+ bleConnection.getAddress());
			// Only links that reached notification setup were added to the discovery cache, so
			// only those are removed.
			if (bleConnection.notifyCharacteristic != null) {
				DiscoveryManager mDiscoveryManager = DiscoveryManager
						.peekInstance();
				if (mDiscoveryManager != null) {
					mDiscoveryManager.getCache().removeConnection(
							bleConnection);
				}
				Logger.tip("disconnect ios:" + bleConnection.device.getAddress()
						+ " " + bleConnection.device.getName());
			}
			if (bleConnection.listener != null) {
				bleConnection.listener.onDisconnected(bleConnection);
			}
		}
	}

	/**
	 * 当一次写操作结束后，这个回调会给出指示
	 */
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		Logger.info("8VXp2pK1qXQ=", "onDescriptorWrite "
				+ bleConnection.getAddress() + " status = " + status);
		super.onDescriptorWrite(gatt, descriptor, status);
	}

	/**
	 * 当发现远程蓝牙服务器时会触发此回调
	 */
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Logger.debug("8VXp2pK1qXQ=",
					"onServicesDiscovered success. "
							+ bleConnection.getAddress());
			// getServices gives null once the gatt has been released, which enableNotification
			// reports as a disconnect.
			bleConnection.enableNotification(bleConnection.getServices());
		} else {
			Logger.debug("8VXp2pK1qXQ=",
					"onServicesDiscovered fail. " + bleConnection.getAddress());

			if (bleConnection.listener != null) {
				bleConnection.listener.onDisconnected(bleConnection);
			}
		}
	}
}
