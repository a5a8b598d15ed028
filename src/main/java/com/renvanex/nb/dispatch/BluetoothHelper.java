/*
 * A lazily created singleton around the default BluetoothAdapter. The adapter and a validated
 * local address are cached in static fields shared by every caller, and isReady combines both with
 * the adapter's enabled state.
 */
package com.renvanex.nb.dispatch;

import android.bluetooth.BluetoothAdapter;

import java.util.UUID;

public class BluetoothHelper {

    private static volatile BluetoothHelper instance;
    private final static UUID SERVICE_UUID = UUID.fromString("8418cf88-c783-4c74-9fb5-fcf4b181badb");
    private static String address;
    private static BluetoothAdapter adapter = null;

    private BluetoothHelper() {
        getAdapter();
    }

    /**
     * Double-checked locking on the volatile instance, so the constructor, which fetches the
     * adapter, runs once.
     */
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

    public BluetoothAdapter getAdapter() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        return adapter;
    }

    /**
     * Caches the address only when checkBluetoothAddress accepts it, so a rejected or null address
     * is fetched again on the next call. The method reads the adapter field directly, and relies
     * on the constructor having called getAdapter.
     */
    public String getAddress() {
        if (address == null) {
            if (adapter != null) {
                String addr = adapter.getAddress();
                if (BluetoothAdapter.checkBluetoothAddress(addr)) {
                    address = addr;
                }
            }

        }
        return address;
    }

    public boolean isReady() {
        return getAdapter() != null
                && getAdapter().isEnabled()
                && getAddress() != null;
    }

    public boolean isEnabled2() {
        return getAdapter() != null
                && getAdapter().isEnabled();
    }

    /**
     * Does nothing without an adapter; the result of adapter.enable() is not returned.
     */
    public void enable() {
        if (adapter != null) {
            adapter.enable();
        }
    }
}
