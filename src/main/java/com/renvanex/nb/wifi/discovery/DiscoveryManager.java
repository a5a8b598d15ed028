/*
 * A process-wide singleton that coordinates nearby-device discovery over Wi-Fi P2P service
 * discovery and BLE scanning, all scheduled on one main-looper handler. scheduleInit posts
 * StartTask, which calls init once and on later runs restarts both loops. init builds the Wi-Fi
 * P2P parts only when Wi-Fi Direct exists, and the BleScanner only when BLE exists. The listener
 * callbacks set bluetoothEnabled, serverEnabled and wifiReady, and act when the right flags are
 * all true; for example, the local service is registered by whichever of onListenStarted or
 * onP2pEnabled arrives second. Found Wi-Fi services go to ConnectionManager.
 */
package com.renvanex.nb.wifi.discovery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.renvanex.nb.ble.scan.BleScanner;
import com.renvanex.nb.bluetooth.BluetoothHelper;
import com.renvanex.nb.bluetooth.ConnectionManager;
import com.renvanex.nb.bluetooth.ConnectionRegistry;
import com.renvanex.nb.bluetooth.ConnectivityMonitor;
import com.renvanex.nb.bluetooth.ServerListener;
import com.renvanex.nb.bluetooth.ServerSocketManager;
import com.renvanex.nb.bluetooth.StateListener;
import com.renvanex.nb.listener.TransListener;
import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.wifip2p.P2pStateListener;
import com.renvanex.nb.wifip2p.ServiceFoundListener;
import com.renvanex.nb.wifip2p.WifiP2pService;

public class DiscoveryManager implements StateListener, ServerListener, ServiceFoundListener, P2pStateListener {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile DiscoveryManager instance;
    ConnectivityMonitor wifiP2pHelper;
    public WifiP2pService bluetoothServer;
    BleScanner bleScanner;
    ServerSocketManager wifiDiscoveryController;
    /**
     * Set from BluetoothHelper at init and onStarted, cleared in onStopped; both loops and their
     * tasks check it before posting again.
     */
    boolean bluetoothEnabled;
    private boolean serverEnabled;
    boolean wifiReady;
    ConnectionRegistry cache;
    TransListener resultListener;
    Context context;
    String appKey;
    String secret;
    boolean started;
    Handler handler;
    /**
     * Both intervals are reset to their base whenever a loop starts, and grown by the matching
     * task on each run.
     */
    int wifiInterval = 10 * 1000;
    int bleInterval = 60 * 1000;

    Runnable wifiDiscoverTask = new WifiDiscoverTask(this);

    Runnable bleDiscoverTask = new BleDiscoverTask(this);

    private DiscoveryManager(Context ctx, TransListener listener, String appId, String key) {
        context = ctx;
        resultListener = listener;
        appKey = appId;
        secret = key;
        cache = new ConnectionRegistry();
    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore theirs.
     */
    public static DiscoveryManager getInstance(Context context, TransListener listener, String appId, String key) {
        if (instance == null) {
            synchronized (DiscoveryManager.class) {
                if (instance == null) {
                    instance = new DiscoveryManager(context, listener, appId, key);
                }
            }
        }
        return instance;
    }

    /**
     * Never creates the instance; returns null until getInstance has run, which
     * BleScanner.isDeviceConnected allows for.
     */
    public static DiscoveryManager peekInstance() {
        return instance;
    }

    private boolean isWifiDirectSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return false;
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT);
    }

    /**
     * Runs through StartTask after scheduleInit has created handler, which startBleDiscoverLoop
     * needs; the Wi-Fi loop is not started here but waits for onP2pEnabled or onStarted.
     */
    final void init() {
        bluetoothEnabled = BluetoothHelper.getInstance().isAvailable();
        if (isWifiDirectSupported()) {

            bluetoothServer = new WifiP2pService(context, this, this);
            wifiP2pHelper = new ConnectivityMonitor(context, this);
            wifiDiscoveryController = new ServerSocketManager(this);
        }
        if (isBleSupported()) {
            bleScanner = new BleScanner(context, appKey, secret);
            startBleDiscoverLoop();
        }
    }

    @Override
    public void onListenStarted() {
        Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "onBluetoothServerStateEnabled");
        serverEnabled = true;
        // Needs the listener running and P2P enabled; if P2P is not ready yet, onP2pEnabled
        // registers the service later.
        if (wifiReady) bluetoothServer.addLocalService(BluetoothHelper.getInstance().getAddress(), wifiDiscoveryController.getChannel());
    }

    @Override
    public void onServiceFound(String mac, int port) {
        Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "onWifiP2pDiscover mac = " + mac +" "+ port);
        ConnectionManager.getInstance().enqueueConnect(mac, port);
    }

    @Override
    public void onListenStopped() {
        Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "onBluetoothServerStateDisabled");
        serverEnabled = false;
        if (wifiReady) {
            bluetoothServer.clearLocalServices();
        }
    }

    @Override
    public void onStarted() {
        Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "onBluetoothEnabled");
        bluetoothEnabled = BluetoothHelper.getInstance().isAvailable();
        if (wifiReady) {

            bluetoothServer.setDnsSdResponseListeners();
            bluetoothServer.addServiceRequest();

            startWifiDiscoverLoop();
            wifiDiscoveryController.startListening();
        }
        if (bleScanner != null) {
            startBleDiscoverLoop();
        }
    }

    @Override
    public void onStopped() {
        Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "onBluetoothDisabled");
        // The loops stop on their own: the tasks see this flag false and do not post again.
        bluetoothEnabled = false;
        if (serverEnabled && wifiDiscoveryController != null) {
            wifiDiscoveryController.stopListening();
        }
        if (wifiReady) {
            bluetoothServer.clearServiceRequests();
        }
    }

    public TransListener getResultListener() {
        return resultListener;
    }

    public ConnectionRegistry getCache() {
        return cache;
    }

    public boolean isBleSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return false;
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * synchronized so only one handler is ever created; each call posts a new StartTask.
     */
    public synchronized void scheduleInit() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(new StartTask(this));
    }

    /**
     * removeCallbacks before posting keeps repeated starts from running two task chains; discovery
     * runs at once, and the task follows 10 s later.
     */
    public void startWifiDiscoverLoop() {
        if (bluetoothEnabled && wifiReady) {
            Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "startWifiDiscoverLoop");
            ConnectionManager.getInstance().clearAllAttempts();

            bluetoothServer.discoverServices();

            handler.removeCallbacks(wifiDiscoverTask);
            wifiInterval = 10 * 1000;
            handler.postDelayed(wifiDiscoverTask, wifiInterval);
        }
    }

    /**
     * Same pattern as the Wi-Fi loop: one immediate scan, then the task after 60 s.
     */
    public void startBleDiscoverLoop() {
        if (bluetoothEnabled && bleScanner != null) {
            Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "startBleDiscoverLoop");
            bleScanner.startScan();

            handler.removeCallbacks(bleDiscoverTask);
            bleInterval = 60 * 1000;
            handler.postDelayed(bleDiscoverTask, bleInterval);
        }
    }

    @Override
    public void onP2pEnabled() {
        Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "onWifiP2pStateEnabled");
        wifiReady = true;
        if (bluetoothEnabled) {
            if (bluetoothServer != null) {
                bluetoothServer.setDnsSdResponseListeners();
                bluetoothServer.addServiceRequest();
                startWifiDiscoverLoop();
            }
            // If the listener is already up, the service is registered now; otherwise
            // startListening is called and onListenStarted registers it once the listener is up.
            if (serverEnabled) {
                bluetoothServer.addLocalService(BluetoothHelper.getInstance().getAddress(), wifiDiscoveryController.getChannel());
            } else {
                if (wifiDiscoveryController != null) wifiDiscoveryController.startListening();
            }
        }
    }

    @Override
    public void onP2pDisabled() {
        Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "onWifiP2pStateDisabled");
        // WifiDiscoverTask sees wifiReady false on its next run and stops posting again.
        wifiReady = false;
    }
}
