/*
 * Keeps one BLE GATT link to a device and carries framed messages over one characteristic. Work is
 * posted to the BleHandler worker, and GattCallback feeds events back through enableNotification,
 * onReceive and notifySendResult. Outgoing buffers go from check into sendCache, are split into
 * frames of up to 20 bytes in pendingPackets, and are written one at a time, each write result
 * running SendResultTask and then checkToSend again. Incoming frames are gathered in receiveBuffer
 * until a frame marked last arrives. A timeout started after connectGatt is cancelled once the
 * notification characteristic is found; otherwise onExpired reports a disconnect.
 */
package com.renvanex.nb.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.renvanex.nb.bluetooth.BluetoothHelper;
import com.renvanex.nb.listener.BufferChecker;
import com.renvanex.nb.listener.TransListener;
import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.trans.TimeoutTask;
import com.renvanex.nb.trans.TimerThread;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙连接保持
 * 
 */
@TargetApi(18)
public class BleConnection extends TimeoutTask implements BufferChecker {
	private final String logTag = "8VXp2pK1qXQ=";

	TimerThread worker;
	BleConnectionListener listener;
	private final int timeoutValue = 10;

	Context context;
	BluetoothDevice device;
	BluetoothGatt gatt;
	BluetoothGattCallback gattCallback = new GattCallback(this);
	BluetoothGattCharacteristic notifyCharacteristic;
	String serviceUuid;
	String characteristicUuid;
	/**
	 * Whole outgoing buffers in arrival order; addSendCache and pollSendCache both lock on it
	 * because check can be called from any thread.
	 */
	private ArrayList sendCache = new ArrayList();
	/**
	 * True from writeCharacteristic until SendResultTask runs; while set, checkToSend does
	 * nothing, so at most one frame write is outstanding.
	 */
	boolean sending;
	/**
	 * Frames of the buffer being sent; the head is the frame being written and is removed only
	 * after a successful write result.
	 */
	ArrayList pendingPackets;
	boolean ready;
	/**
	 * Payload bytes per frame; with the one-byte header this gives 20-byte frames.
	 */
	private final int maxChunkPayload = 19;
	/**
	 * Payloads of the frames received so far for one message; null between messages.
	 */
	private ArrayList receiveBuffer;

	/**
	 * Only builds the worker and registers its trans manager with TimeoutTask; no link exists
	 * until connect() runs ConnectTask.
	 */
	public BleConnection(Context context, BluetoothDevice device,
			BleConnectionListener mListener, String serviceUUID,
			String characteristicUUID) {
		this.context = context;
		this.device = device;
		this.worker = new BleHandler(this, "8VXp2pK1qXQ=");
		this.listener = mListener;
		this.serviceUuid = serviceUUID;
		this.characteristicUuid = characteristicUUID;
		setManager(worker.getTransManager());
		Logger.info(logTag, "BLEConnectItem new " + getAddress());
	}

	
	/**
	 * 添加指令
	 */
	private void addPacket(SendPacket cmdMessage) {
		if (pendingPackets == null) {
			pendingPackets = new ArrayList();
		}
		pendingPackets.add(cmdMessage);
	}

	
	/**
	 * 设置notify通道
	 */
	 void enableNotification(List services) {
		if (services == null) {
			if (listener != null) {
				listener.onDisconnected(this);
			}
			return;
		}

		for (int i = 0; i < services.size(); i++) {
			BluetoothGattService service = (BluetoothGattService) services
					.get(i);
			// Both the service UUID and the characteristic UUID match ignoring case.
			if (serviceUuid.equalsIgnoreCase(service.getUuid().toString())) {
				List characteristics = service.getCharacteristics();
				for (int j = 0; j < characteristics.size(); j++) {
					BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) characteristics
							.get(j);
					if (characteristicUuid.equalsIgnoreCase(characteristic.getUuid()
							.toString())) {
						BluetoothGattDescriptor des = characteristic
								.getDescriptor(UUID
										.fromString("00002902-0000-1000-8000-00805f9b34fb"));
						if (des != null) {
							des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							gatt.writeDescriptor(des);
							gatt.setCharacteristicNotification(characteristic,
									true);
							notifyCharacteristic = characteristic;
							// Stops the connect timeout started in ConnectTask, so onExpired will
							// not fire for this link.
							cancel();
							if (listener != null) {
								listener.onConnected(BleConnection.this);
							}
							DiscoveryManager manager = DiscoveryManager
									.peekInstance();
							if (manager != null) {
								manager.getCache().addConnection(this);
							}
							Logger.info(logTag, "mCharacteristic get "
									+ getAddress());
							return;
						}
					}
				}
			}
		}

		Logger.info(logTag, "mCharacteristic unget " + getAddress());
		if (listener != null) {
			listener.onDisconnected(this);
		}
	}

	 /**
	  * Frames shorter than two bytes are ignored. Example: frames {0x00,a,b} then {0x01,c} put
	  * {a,b} and {c} in the buffer, and the second one delivers {a,b,c} with length 3 to onData.
	  */
	 void onReceive(byte[] value) {
		if (value != null && value.length > 1) {
			// 第0位，BIT01=分包状态(bit0:0=需要收完所有分包,1=最后一个分包或者只有一个包)
			// 第2、3、4、5、6、7 Bit预留。

			byte[] realValue = new byte[value.length - 1];

			for (int i = 0; i < realValue.length; i++) {
				realValue[i] = value[i + 1];
			}

			if (receiveBuffer == null) {
				receiveBuffer = new ArrayList();
			}

			receiveBuffer.add(realValue);

			// Only a value of 1 in the low two bits ends a message; headers with 0, 2 or 3 there
			// keep gathering.
			int temp = value[0] & 0x0003;
			if (temp == 1) {
				// 最后一包
				byte[] result = BluetoothHelper.concatBytes(receiveBuffer);
				if (result != null) {
					int recLen = result.length;

					Logger.info(logTag, "revByte " + getAddress()
							+ " length = " + recLen);

					if (recLen != 0) {
						DiscoveryManager manager = DiscoveryManager
								.peekInstance();
						if (manager != null) {
							TransListener listener = manager.getResultListener();
							if (listener != null) {
								listener.onData(this, result, recLen);
							}
						}
					}
				}
				// Cleared even when the joined result is null or empty, so the next frame always
				// starts a new message.
				receiveBuffer.clear();
				receiveBuffer = null;
			}
		}
	}

	/**
	 * Called on the GATT callback thread; posting keeps sending and pendingPackets changes on the
	 * worker thread alongside checkToSend.
	 */
	final void notifySendResult(int status) {
		worker.runOnThread(new SendResultTask(BleConnection.this, status));
	}

	/**
	 * The int is the caller's length; it travels as SendCache.length and SendPacket.context and
	 * comes back in onResult.
	 */
	private void addSendCache(byte[] data, int context) {
		synchronized (sendCache) {
			Logger.info(logTag, "addSendCache context = " + context);
			SendCache cache = new SendCache(BleConnection.this, data, context);
			sendCache.add(cache);
		}
	}

	/**
	 * Example: a 45-byte buffer becomes frames 0x00+19 bytes, 0x00+19 bytes and 0x01+7 bytes (8
	 * bytes long); a 19-byte buffer skips the loop and becomes one 20-byte frame headed 0x01.
	 */
	final void checkToSend() {
		Logger.info(logTag,
				"checkToSend sending " + sending + " gatt "
						+ (notifyCharacteristic != null));
		if (sending) {
			return;
		}

		// - 先用sendCache的数据填充pendingPackets
		// - sendCache的数据用完
		// - 再从pendingPackets发数据
		if (notifyCharacteristic == null) {
			// Until notification setup succeeds, queued buffers wait in sendCache; the same
			// characteristic is later used for writing.
			return;
		}

		// The next buffer is split only after every frame of the previous one is gone, so frames
		// of two buffers never interleave.
		if (pendingPackets == null || pendingPackets.size() == 0) {
			SendCache cache = pollSendCache();
			if (cache != null && cache.data != null) {
				int length = cache.data.length;
				int currentIndex = 0;
				// 分包bt
				while (length > maxChunkPayload) {
					// 0要补
					byte[] tmpByte = new byte[20];
					tmpByte[0] = 0x00;
					System.arraycopy(cache.data, currentIndex, tmpByte, 1,
							maxChunkPayload);
					currentIndex += maxChunkPayload;
					length -= maxChunkPayload;
					addPacket(new SendPacket(BleConnection.this, tmpByte, false, cache.length));
				}

				byte[] tmpByte = new byte[length + 1];
				tmpByte[0] = 0x01;
				System.arraycopy(cache.data, currentIndex, tmpByte, 1, length);
				addPacket(new SendPacket(BleConnection.this, tmpByte, true, cache.length));
			}
		}

		// Only the head frame is written; it stays in the list so a failed write leads to the same
		// frame being written again.
		if (pendingPackets != null && pendingPackets.size() > 0) {
			SendPacket msg = (SendPacket) pendingPackets.get(0);
			Logger.info(logTag,
					"checkToSend send len = " + msg.data.length);
			notifyCharacteristic.setValue(msg.data);
			gatt.writeCharacteristic(notifyCharacteristic);
			sending = true;
		}
	}

	private SendCache pollSendCache() {
		synchronized (sendCache) {
			if (sendCache == null || sendCache.size() <= 0) {
				Logger.debug(logTag, "getSendCache null");
				return null;
			}
			SendCache cache = (SendCache) sendCache.get(0);
			sendCache.remove(0);

			return cache;
		}
	}

	/**
	 * Null before connectGatt or after release; enableNotification treats that as a disconnect.
	 */
	final List getServices() {
		if (gatt != null) {
			return gatt.getServices();
		}
		return null;
	}

	@Override
	public void reset() {
		Logger.info(logTag, "BLEConnectItem release " + getAddress());
		worker.runOnThread(new ReleaseTask(BleConnection.this));
	}

	@Override
	public boolean check(byte[] data, int length) {
		if (data == null || data.length == 0) {
			Logger.error(logTag, "sendData data == null");
			return false;
		}
		addSendCache(data, length);
		worker.runOnThread(new SendTask(BleConnection.this));
		return true;
	}

	public String getAddress() {
		return device != null ? device.getAddress() : null;
	}

	@Override
	protected void onExpired() {
		Logger.error(logTag, "onTransTimeout " + device.getAddress());
		if (notifyCharacteristic == null && listener != null) {
			listener.onDisconnected(this);
		}
	}

	public void connect() {
		worker.runOnThread(new ConnectTask(BleConnection.this));
	}

	/**
	 * True as soon as connectGatt returned a gatt, before services are known; only ReleaseTask
	 * clears it.
	 */
	public boolean isConnected() {
		return gatt != null;
	}
}
