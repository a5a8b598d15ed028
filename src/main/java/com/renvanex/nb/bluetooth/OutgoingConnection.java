/*
 * One outgoing RFCOMM connection attempt to an address and channel, run on a ConnectThread and
 * bounded by the TimeoutTask it extends. Whichever path ends first, the thread's result or
 * onExpired, reports to the listener. reset clears the listener, so a later report from the other
 * path finds it null and is skipped.
 */
package com.renvanex.nb.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.trans.ReflectUtils;
import com.renvanex.nb.trans.TimeoutTask;
import com.renvanex.nb.trans.TransManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class OutgoingConnection extends TimeoutTask{
	String address;
	int channel;
	BluetoothSocket socket;
	ConnectCallback listener;

    final String tag = "zzwdDuUqLe0nuV48+aEivw==";
    public OutgoingConnection(String address, int channel,
			TransManager transManager,ConnectCallback listener) {
		super(transManager);
		this.address = address;
		this.channel = channel;
		this.listener = listener;
	}

	final BluetoothSocket createSocket(BluetoothDevice device, int channel)
			throws IllegalAccessException, InvocationTargetException {
		BluetoothSocket result = null;
		// Channel 0 means connecting through a service record lookup, which needs the hidden
		// SdpHelper class. Without that class the fixed channel 15 is used, which is also the
		// first channel ServerSocketManager tries.
		boolean unsupportSdp = channel == 0 && !hasSdpHelper();
		if (unsupportSdp) {
            //fallback to old mode
			channel = 15;
		}
		if (channel == 0) {
			// Both socket factories are reached by reflection, and the insecure variants do not
			// require an authenticated link.
			result = (BluetoothSocket) ReflectUtils
					.invokeMethod(
							device,
							"createInsecureRfcommSocketToServiceRecord",
							new Object[]{BluetoothHelper.getInstance()
									.getServiceUuid()});
		} else  {
			result = (BluetoothSocket) ReflectUtils
                    .invokeMethod(device, "createInsecureRfcommSocket", new Object[]{channel});
		}
		return result;
	}

	private static boolean hasSdpHelper() {
		try {
			Class.forName("android.bluetooth.BluetoothSocket$SdpHelper");
		} catch (ClassNotFoundException e) {
			return false;
		}
		return true;
	}


	@Override
	public void reset() {
		listener   = null;
		// A socket that did connect is left open because it was handed to the discovery cache.
		if(!connected && socket != null){
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	final int timeoutSeconds2 = 10;

	boolean connected = false;
	Thread connectThread;
	
	public void connectAsync() {
		connectThread = new ConnectThread(this);
		connectThread.start();
	}

    @Override
    protected void onExpired() {
        Logger.error(tag,"connect timeout " + address + " " + channel);
        if (listener != null) {
            listener.onConnectFailed(address);
        }
        // reset has already closed the still unconnected socket, which is what makes the blocking
        // connect() in ConnectThread throw.
        reset();
        if(connectThread!= null){
            connectThread.interrupt();
        }
    }
}
