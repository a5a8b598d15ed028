/*
 * Runs a short BLE scan, collects each distinct device it sees, then opens connections to them one
 * at a time. startScan starts an LE scan on the shared adapter and posts stopScanTask for five
 * seconds later. Meanwhile ScanCallback appends new devices to foundDevices, and StopScanTask then
 * stops the scan and hands that list to connectDevices. Connections are kept in a map keyed by
 * MAC, and processNextConnection starts one unconnected entry; the onConnected and onDisconnected
 * callbacks start the next. While any registered connection is still unconnected, startScan
 * returns without scanning.
 */
package com.renvanex.nb.ble.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvanex.nb.ble.BleConnection;
import com.renvanex.nb.ble.BleConnectionListener;
import com.renvanex.nb.bluetooth.BluetoothHelper;
import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@TargetApi(18)
public class BleScanner implements BleConnectionListener {
    String appId;
    String deviceKey;
    Context context;
    Handler handler;
    boolean scanning;
    /**
     * Cleared on each successful scan start, filled by ScanCallback during the scan window and
     * read by StopScanTask when it ends.
     */
    ArrayList foundDevices;
    /**
     * Maps MAC address to BleConnection, guarded by synchronizing on the map itself; an entry
     * stays until onDisconnected removes it, so isDeviceConnected counts connecting entries as
     * well as connected ones.
     */
    private HashMap connections = new HashMap();
    public BleScanner(Context context, String appId, String deviceKey) {
        this.context = context;
        // Bound to the main looper, so stopScanTask runs on the main thread whichever thread
        // called startScan.
        handler = new Handler(Looper.getMainLooper());
        foundDevices = new ArrayList();
        this.appId = appId;
        this.deviceKey = deviceKey;
    }

    /**
     * Skips null devices and any address already known here or in the DiscoveryManager cache;
     * processNextConnection runs even when nothing new was added, so an entry left pending is
     * picked up again.
     */
    void connectDevices(ArrayList devices) {
        Logger.info("5o7ht4o6cmUUqEBNdr5y6EkU7B6fU2sy", "connect " + (devices == null ? "null" : Integer.valueOf(devices.size())));
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                BluetoothDevice d = (BluetoothDevice) devices.get(i);
                if (d != null && !isDeviceConnected(d.getAddress())) {
                    BleConnection conn = new BleConnection(context, d, this, appId, deviceKey);
                    addConnection(conn);
                }
            }
            processNextConnection();
        }
    }

    /**
     * A single instance, posted by startScan and run once per scan.
     */
    Runnable stopScanTask = new StopScanTask(this);

    /**
     * Any exception from the adapter call is caught and logged, so StopScanTask still goes on to
     * connectDevices.
     */
    final void stopScan() {
        try {
            BluetoothAdapter adapter = BluetoothHelper.getInstance().getAdapter();
            adapter.stopLeScan(scanCallback);
        } catch (Exception e) {
            Logger.error("5o7ht4o6cmUUqEBNdr5y6EkU7B6fU2sy", "stopLeScan err " + e.getMessage());
        }
    }

    /**
     * The same callback object is passed to startLeScan and stopLeScan, which the adapter needs in
     * order to stop that scan.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new ScanCallback(this);

    /**
     * True when at least one registered connection is not yet connected; startScan uses this as
     * its first gate.
     */
    private boolean hasUnfinishedConnection() {
        synchronized (connections) {
            Set set = connections.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                BleConnection conn = (BleConnection) entry.getValue();
                if (conn != null && !conn.isConnected()) return true;
            }
        }
        return false;
    }

    // connects the devices one at a time: only the first pending one is started
    private void processNextConnection() {
        // HashMap order is unspecified, so the entry started is the first unconnected one in map
        // order, not in scan order; returning after one connect keeps at most one attempt started
        // per call.
        synchronized (connections) {
            Logger.info("5o7ht4o6cmUUqEBNdr5y6EkU7B6fU2sy", "processNextBLE " + connections.size());
            Set set = connections.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                BleConnection conn = (BleConnection) entry.getValue();
                if (conn != null && !conn.isConnected()) {
                    conn.connect();
                    return;
                }
            }
        }
    }

    public void startScan() {
        Logger.info("5o7ht4o6cmUUqEBNdr5y6EkU7B6fU2sy", "startScan");
        // Skipping the scan while a connection is pending stops a new batch of devices from
        // joining the queue mid-sequence.
        if (hasUnfinishedConnection()) {
            Logger.info("5o7ht4o6cmUUqEBNdr5y6EkU7B6fU2sy", "isContainUnConnectBLE return");
            return;
        }
        if (scanning) {
            return;
        }
        Logger.info("5o7ht4o6cmUUqEBNdr5y6EkU7B6fU2sy", "startLeScan");
        // scanning stays true until StopScanTask clears it, so a second call within the window
        // returns at the check above.
        scanning = BluetoothHelper.getInstance().getAdapter().startLeScan(scanCallback);
        if (scanning) {
            //scanning success
            foundDevices.clear();
            // 5 * 1000L is 5000 ms, the length of each scan window.
            handler.postDelayed(stopScanTask, 5 * 1000L);
        } else {
            Logger.error("5o7ht4o6cmUUqEBNdr5y6EkU7B6fU2sy", "startLeScan fail");
        }
    }

    /**
     * Null connections and empty addresses are dropped; a second connection with the same MAC
     * replaces the first.
     */
    public void addConnection(BleConnection conn) {
        synchronized (connections) {
            if (conn != null) {
                String mac = conn.getAddress();
                if (!TextUtils.isEmpty(mac)) {
                    connections.put(mac, conn);
                }
            }
        }
    }

    /**
     * Checks the local map first and falls back to the DiscoveryManager cache; when no manager
     * exists yet, only the local map counts.
     */
    public boolean isDeviceConnected(String mac) {
        boolean b = false;
        synchronized (connections) {
            b = connections.containsKey(mac);
        }
        if (!b) {
            DiscoveryManager dm = DiscoveryManager.peekInstance();
            if (dm != null) {
                b = dm.getCache().hasConnection(mac, false);
            }
        }
        return b;
    }

    /**
     * A connection with a null address is neither removed nor reset.
     */
    public void removeConnection(BleConnection conn) {
        if (conn != null) {
            String mac = conn.getAddress();
            if (mac != null) {
                synchronized (connections) {
                    connections.remove(mac);
                }
                conn.reset();
            }
        }
    }

    @Override
    public void onConnected(BleConnection conn) {
        // The just-connected entry no longer matches the unconnected test, so the next pending one
        // is started.
        processNextConnection();
    }

    @Override
    public void onDisconnected(BleConnection conn) {
        // Removing the entry before processNextConnection keeps the disconnected connection from
        // being picked again.
        removeConnection(conn);
        processNextConnection();
    }
}
