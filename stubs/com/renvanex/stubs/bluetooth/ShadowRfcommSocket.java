// Stand-in for an RFCOMM connect over the air: Robolectric's socket connects to anything; this one
// connects only to a phone in range of the BluetoothAir (which then answers on the socket's far
// end) and otherwise fails with the IOException a phone gives for a device that isn't there.
package com.renvanex.stubs.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;

@Implements(BluetoothSocket.class)
public class ShadowRfcommSocket extends ShadowBluetoothSocket {

    @RealObject
    private BluetoothSocket socket;

    @Implementation
    @Override
    protected void connect() throws IOException {
        BluetoothDevice device = socket.getRemoteDevice();
        BluetoothAir.Answerer phone = device == null ? null : BluetoothAir.dial(device.getAddress());
        if (phone == null) {
            throw new IOException("read failed, socket might closed or timeout, read ret: -1");
        }
        super.connect();
        phone.answer(socket);
    }
}
