/*
 * A lazily created singleton that gives access to the default Bluetooth adapter, this device's
 * validated address and the fixed service UUID, plus a helper that joins byte arrays. The adapter
 * and address are cached in static fields that every caller shares.
 */
package com.renvanex.nb.bluetooth;

import android.bluetooth.BluetoothAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BluetoothHelper {

    private static volatile BluetoothHelper instance;

    public static BluetoothHelper getInstance() {
        if (instance == null) {
            synchronized (BluetoothHelper.class) {
                if (instance == null) {
                    instance = new BluetoothHelper();
                }
            }
        }
        return instance;
    }

    private BluetoothHelper() {
        getAdapter();
    }

    /**
     * The constructor sets this through getAdapter(); it stays null on a device without Bluetooth,
     * which makes isAvailable() false.
     */
    private static BluetoothAdapter adapter;
    private static String address;
    private static final UUID serviceUuid = UUID
            .fromString("8418cf88-c783-4c74-9fb5-fcf4b181badb");
    
    /**
     * Works in two passes: the first sums lengths and returns null for a null list or any null
     * element, and the second copies in list order. For arrays of 2 and 3 bytes the result has 5
     * bytes, with the second array starting at index 2.
     */
    public static byte[] concatBytes(List byteArrays) {
        if (byteArrays == null) {
            return null;
        }
        int length = 0;

        Iterator iterator = byteArrays.iterator();
        while(iterator.hasNext()) {
            byte[] array = (byte[]) iterator.next();
            if (array == null)
                return null;
            length += array.length;
        }

        byte[] result = new byte[length];
        int start = 0;
    	iterator = byteArrays.iterator();
        while(iterator.hasNext()) {
            byte[] array = (byte[]) iterator.next();
            System.arraycopy(array, 0, result, start, array.length);
            start += array.length;
        }
        return result;
    }
    
    public BluetoothAdapter getAdapter() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter;
    }

    public String getAddress() {
        // Reads the adapter field directly, so it gives null until getAdapter() has run. An
        // address that fails checkBluetoothAddress is not cached and is requested again on the
        // next call.
        if (address == null && adapter != null) {
            String addr = adapter.getAddress();
            if (BluetoothAdapter.checkBluetoothAddress(addr)) {
                address = addr;
            }
        }
        return address;
    }

    public boolean isAvailable() {
        return getAdapter() != null && getAdapter().isEnabled()
                && getAddress() != null;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }
}
