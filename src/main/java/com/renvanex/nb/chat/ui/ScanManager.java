/*
 * Runs a timed scan as a chain of ScanState objects: each state posts its own advance on the
 * main-thread handler, and the manager holds only the current state, the Bluetooth and Wi-Fi flags
 * the states branch on, and the time and user count used in tip messages. Connectivity callbacks
 * update the flags, update() stores a new count, and mesh events from EventBus re-announce the
 * current state to listeners. With both radios on, a full run takes 2000+2000+2000+7000 = 13000
 * ms; with Bluetooth off it ends after 4000 ms.
 */
package com.renvanex.nb.chat.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvanex.nb.R;
import com.renvanex.nb.bluetooth.ConnectivityMonitor;
import com.renvanex.nb.bluetooth.StateListener;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.dispatch.BluetoothHelper;
import com.renvanex.nb.mesh.MeshKey;
import com.renvanex.nb.mesh.MeshMarker;
import com.renvanex.nb.mesh.MeshToken;
import com.renvanex.nb.k.LoadCallback;
import com.renvanex.nb.k.ScanController;
import com.renvanex.nb.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ScanManager implements StateListener, LoadCallback {
    private final int bluetoothCheckDelayMs;
    private final int wifiCheckDelayMs;
    private final int prepareDelayMs;
    private final int scanDelayMs;
    private final int stateDelayMs;
    private final int scanningDelayMs;

    /**
     * Every state checks this before loading strings; a null context suppresses status text and
     * tips.
     */
    Context context;
    private ScanState currentState;
    private ScanController scanController;
    private ConnectivityMonitor connectivityMonitor;
    /**
     * Static, so all ScanManager instances share these listeners; add and remove ignore null and
     * duplicates.
     */
    private static List listeners = new ArrayList();
    /**
     * Set at construction and then by the connectivity callbacks; the states read them only when
     * they advance.
     */
    boolean bluetoothEnabled;
    boolean wifiEnabled;
    private boolean started;
    /**
     * Set by ScanDoneState when the user is alone, and used once by the MeshKey handler.
     */
    boolean tipPending;
    /**
     * Bound to the main looper, so every state advance runs on the UI thread.
     */
    Handler handler;
    /**
     * The count starts at 1 and is copied, with the time, into tip messages.
     */
    long lastUpdateTime;
    int userCount;

    public ScanManager(Context context) {
        this.bluetoothCheckDelayMs = 2000;
        this.wifiCheckDelayMs = 2000;
        this.prepareDelayMs = 2000;
        this.scanDelayMs = 2000;
        this.stateDelayMs = 2000;
        this.scanningDelayMs = 7000;
        this.context = context;
        this.bluetoothEnabled = BluetoothHelper.getInstance().isReady();
        this.connectivityMonitor = new ConnectivityMonitor(this.context, this);
        this.wifiEnabled = NetworkUtils.isWifiEnabled2(context);
        this.scanController = new ScanController(this);
        this.handler = new Handler(Looper.getMainLooper());
        this.lastUpdateTime = 0L;
        this.userCount = 1;
        // Receive the mesh events handled by the onEventMainThread methods
        EventBus.getDefault().register(this);
    }

    void setState(ScanState newState) {
        this.currentState = newState;
    }

    /**
     * Listeners must not add or remove themselves from inside onStateChanged, because the list is
     * being iterated; a null state is skipped.
     */
    void notifyListeners(ScanState state) {
        synchronized (listeners) {
            if (state != null && listeners.size() > 0) {
                for (ScanStateListener listener : (List<ScanStateListener>) listeners) {
                    listener.onStateChanged(state);
                }
            }
        }
    }

    /**
     * Only the first call has any effect; later calls do nothing even after the scan ends, whereas
     * startScanning can start a new run.
     */
    public void start() {
        if (!started) {
            started = true;
            startScanning();
        }
    }

    /**
     * Stores the values later tips use and re-announces the current state so listeners can redraw.
     */
    public void update(long updateTime, int userCount) {
        this.lastUpdateTime = updateTime;
        this.userCount = userCount;
        notifyListeners(this.currentState);
    }

    public void addListener(ScanStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A new run starts only when the manager is idle or finished, and a call mid-scan is ignored.
     * The new PrepareState notifies listeners and schedules itself before it is stored here.
     */
    public void startScanning() {
        if (this.currentState == null || this.currentState instanceof ScanDoneState) {
            setState(new PrepareState(this));
        }
    }

    public void removeListener(ScanStateListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public ScanState getState() {
        return this.currentState;
    }

    @Override
    public void onStarted() {
        // onStarted and onStopped track Bluetooth; onStart and onFinish track Wi-Fi.
        this.bluetoothEnabled = true;
    }

    @Override
    public void onStopped() {
        this.bluetoothEnabled = false;
    }

    @Override
    public void onStart() {
        this.wifiEnabled = true;
    }

    @Override
    public void onFinish() {
        this.wifiEnabled = false;
    }

    /**
     * EventBus calls the three mesh handlers on the main thread, and the re-announced state reads
     * the live user count for its status text.
     */
    public void onEventMainThread(MeshToken meshToken) {
        notifyListeners(this.currentState);
    }

    public void onEventMainThread(MeshKey meshKey) {
        notifyListeners(this.currentState);
        // The say-hi tip owed by a finished scan with no other users is sent at most once per
        // setting of the flag.
        if (this.tipPending) {
            this.tipPending = false;
            ChatController.sendNewMessage(this.lastUpdateTime, this.userCount, this.context.getString(R.string.scan_tip_say_hi), (short) 3);
        }
    }

    public void onEventMainThread(MeshMarker meshMarker) {
        notifyListeners(this.currentState);
    }
}
