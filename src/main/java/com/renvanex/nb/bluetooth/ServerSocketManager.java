/*
 * Opens an RFCOMM server socket and hands it to an AcceptThread that receives incoming
 * connections. startListening first stops any running thread, then tries channel 15 and then
 * random channels, publishing an SDP record for the opened channel where the platform allows it.
 * If no channel opens, it switches for good to a socket that carries its own service record and
 * reads that socket's channel.
 */
package com.renvanex.nb.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Binder;
import android.os.ParcelUuid;
import android.util.Pair;

import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.trans.ReflectUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

public class ServerSocketManager {
	/**
	 * Calls the hidden Bluetooth service through reflection to publish the service UUID under the
	 * given name on a fixed channel, and turns a return code of -1 into an IOException.
	 */
	private static void registerSdpRecord(String name, UUID serviceUuid,
			int channel) throws IOException, ClassNotFoundException,
			IllegalAccessException, InvocationTargetException {
		Object service = ReflectUtils.invokeStatic(BluetoothDevice.class,
				"getService", new Object[0]);
		Class iBluetoothClass = Class
				.forName("android.bluetooth.IBluetooth");

		Object outRc = ReflectUtils
				.invokeMethod(iBluetoothClass, service,
						"addRfcommServiceRecord", 
						new Object[]{name, new ParcelUuid(serviceUuid), channel, new Binder()});

		int rc = ((Integer) outRc).intValue();
		if (rc == -1) {
			throw new IOException("fail " + name);
		}
	}

	/**
	 * Starts at 15; startListening overwrites it with the opened channel, or with -1 when the
	 * fallback fails.
	 */
	private int channel = 15;
	private BluetoothServerSocket serverSocket;
	private AcceptThread acceptThread;

	/**
	 * Returns a Pair of channel and server socket, or null when every try throws. It tries 15 and
	 * then up to 30 picks from ChannelPicker; since 15 is also among the picks, it can be tried
	 * twice, for at most 31 tries.
	 */
	private Pair openListeningSocket() {
		ChannelPicker picker = new ChannelPicker();
		// channel 15 first, then random channels until none are left
		for (int i = 15; i != -1; i = picker.nextChannel()) {
			try {
				Logger.debug("XFwOWpcFP3g8JiL4vZBiaw==",
						"try " + i);
				BluetoothServerSocket serverSocket = (BluetoothServerSocket) ReflectUtils
						.invokeMethod(BluetoothHelper.getInstance().getAdapter(),
								"listenUsingInsecureRfcommOn", new Object[]{i});
				Logger.debug("XFwOWpcFP3g8JiL4vZBiaw==",
						"created socket on : " + i);
				return new Pair(i, serverSocket);
			} catch (Exception e) {
				Logger.error("XFwOWpcFP3g8JiL4vZBiaw==", "created socket err " + e.getMessage());
			}
		}
        Logger.error("XFwOWpcFP3g8JiL4vZBiaw==", "create socket fail");
		return null;
	}

	private boolean isSdpSupported() {
		try {
			Class iBluetoothClass = Class
					.forName("android.bluetooth.IBluetooth");
			boolean isSdp = ReflectUtils.hasMethod(iBluetoothClass,
					"addRfcommServiceRecord");
			Logger.info("XFwOWpcFP3g8JiL4vZBiaw==",
					"issupport_addRfcommServiceRecord " + isSdp);
			return isSdp;
		} catch (Exception err) {
			Logger.error("XFwOWpcFP3g8JiL4vZBiaw==", "issupport_addRfcommServiceRecord err "
					+ err.getMessage());
		}
		return false;
	}

	/**
	 * Uses the current channel field, so it must run after startListening has stored the opened
	 * channel.
	 */
	private boolean registerNearbyRecord() {
		try {
			registerSdpRecord("NearBy", BluetoothHelper
					.getInstance().getServiceUuid(), channel);
			return true;
		} catch (Exception e) {
			Logger.error("XFwOWpcFP3g8JiL4vZBiaw==", "registerSDP failed ", e);
		}
		return false;
	}

	/**
	 * Lets the platform choose the channel and register the record. It reads getChannel first and
	 * falls back to the inner socket's port when that gives -1, and if both give -1 it closes the
	 * socket and returns -1. On success the new socket replaces any held one, which is closed.
	 */
	private int registerSdpViaSocket() {
		BluetoothServerSocket newServerSocket = null;
		int result = -1;
		try {
			newServerSocket = (BluetoothServerSocket) ReflectUtils.invokeMethod(BluetoothHelper.getInstance()
							.getAdapter(),
					"listenUsingInsecureRfcommWithServiceRecord",
					new Object[]{"NearBy", BluetoothHelper
					.getInstance().getServiceUuid()});
			result = (Integer) ReflectUtils.invokeMethod(newServerSocket,
					"getChannel", new Object[0]);
			if (result == -1) {
				result = (Integer) ReflectUtils.invokeMethod((BluetoothSocket) ReflectUtils.getField(newServerSocket, "mSocket"),
						"getPort", new Object[0]);
				if (result == -1) {
					throw new Exception("fail");
				}
			}
            Logger.info("XFwOWpcFP3g8JiL4vZBiaw==", "registerSdpWithSocket " + result + " "
                    + newServerSocket);
		} catch (Exception e) {
            Logger.error("XFwOWpcFP3g8JiL4vZBiaw==", "registerSdpWithSocket failed", e);
			if (newServerSocket != null) {
				try {
					newServerSocket.close();
					newServerSocket = null;
				} catch (IOException e2) {
				}
			}
		}
		if (newServerSocket != null) {
			if (serverSocket != null) {
				try {
					serverSocket.close();
					serverSocket = null;
				} catch (IOException e) {

				}
			}
			serverSocket = newServerSocket;
		}
		return result;
	}

	/**
	 * Once set, later startListening calls skip the channel scan and go straight to
	 * registerSdpViaSocket.
	 */
	private boolean fallbackTried;

	public ServerSocketManager(ServerListener callback) {
		this.callback = callback;
	}

	private ServerListener callback;

	private void startAcceptThread() {
		// Ownership moves to the AcceptThread, which closes the socket on cancel(), and the field
		// is cleared so this manager does not close it too.
		if (serverSocket != null) {
			acceptThread = new AcceptThread(serverSocket);
			serverSocket = null;
			acceptThread.start();
		}
	}

	public int getChannel() {
		return channel;
	}

	public boolean startListening() {
		boolean result = false;
		// Stopping first means a repeated start never leaves two accept threads running.
		stopListening();
		if (BluetoothHelper.getInstance().isAvailable()) {
			try {
				Pair info = null;
				if (!fallbackTried) {
					info = openListeningSocket();
				}
				if (info != null) {
					channel = (Integer) info.first;
					serverSocket = (BluetoothServerSocket) info.second;
					if (isSdpSupported()) {
						registerNearbyRecord();
					}
				} else {
					fallbackTried = true;
					channel = registerSdpViaSocket();
				}
				// A channel of -1 from registerSdpViaSocket ends up here and reports failure
				// without starting a thread.
				if (channel > 0) {
					startAcceptThread();

					if (callback != null) {
						callback.onListenStarted();
					}
                    Logger.info("XFwOWpcFP3g8JiL4vZBiaw==", "createListeningSocket "
                            + channel + " " + serverSocket);
                    Logger.tip("createListeningSocket:" + channel);
					result = true;
				} else {
                    String logT = "createListeningSocket failed channel = " + channel;
                    Logger.tip(logT);
					result = false;
				}
			} catch (Exception e) {
                Logger.error("XFwOWpcFP3g8JiL4vZBiaw==", "createListeningSocket failed ", e);
                Logger.tip("createListeningSocket failed " + e.getMessage());
            }
		}
		// Closes a socket that was opened but never handed to an AcceptThread.
		if (result == false && serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
			}
		}
		return result;
	}

	public void stopListening() {
		// onListenStopped fires only when an accept thread was actually running.
		if (acceptThread != null) {
			acceptThread.cancel();
			acceptThread = null;
			if (callback != null) {
				callback.onListenStopped();
			}
		}
	}
}
