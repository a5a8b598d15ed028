/*
 * Runs a blocking accept loop on a Bluetooth server socket and passes each accepted socket whose
 * remote device is known to the discovery cache. The loop keeps going while the volatile
 * serverSocket field is set, and cancel() clears that field and closes the socket, which makes the
 * pending accept() throw and ends the loop.
 */
package com.renvanex.nb.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

class AcceptThread extends Thread {

    final String logTag = "Ow23C1shoyBy1GFEnzxolQ==";

    /**
     * Volatile so that the null written by cancel() on another thread is seen by the loop
     * condition in run().
     */
    private volatile BluetoothServerSocket serverSocket;

    public AcceptThread(BluetoothServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    public void cancel() {
        Logger.info(logTag, "cancel " + this);
        // Copying the reference and nulling the field first means a second cancel(), such as the
        // one run() makes after accept() fails, finds nothing left to close.
        BluetoothServerSocket acceptServerSocket = null;
        if (serverSocket != null) {
            acceptServerSocket = serverSocket;
            serverSocket = null;
        }
        try {
            if(acceptServerSocket != null){
                acceptServerSocket.close();
            }
            interrupt();
        } catch (Exception e) {
            Logger.error(logTag,"close() of server failed", e);
        }
    }
    @Override
    public void run() {
        Logger.info(logTag, "BEGIN Accept " + this);
        setName("Ow23C1shoyBy1GFEnzxolQ==");
        while (serverSocket != null) {
            if (interrupted()) {
                continue;
            }
            try {
                // Blocks until a client connects, and closing the socket from cancel() is what
                // unblocks it by making it throw.
                BluetoothSocket socket = serverSocket.accept();
                if (socket != null) {
                    BluetoothDevice remoteDevice = socket.getRemoteDevice();
                    if (remoteDevice != null) {
                        String logI = "Accepted connection " + remoteDevice.getAddress() + " " + remoteDevice.getName();
                        Logger.info(logTag, logI);
                        Logger.tip(logI);
                        DiscoveryManager discoveryManager = DiscoveryManager
                                .peekInstance();
                        if (discoveryManager != null) {
                            discoveryManager.getCache().addSocket(socket);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(logTag,"accept failed " + e.getMessage());
                // Any accept failure ends listening for good, so a new AcceptThread is needed to
                // listen again.
                cancel();
                break;
            }
        }
        Logger.debug(logTag,"END mAcceptThread");
    }
}
