/*
 * Runs outgoing Bluetooth connections one at a time: requests wait in pendingRequests, and
 * processQueue starts the head request as an OutgoingConnection while busy guards against a second
 * start. Entry points and connection results are posted as tasks to the dispatcher instead of
 * touching the queue directly. The result tasks clear busy, drop the head request and call
 * processQueue again, while attemptTimes rate limits addresses that keep failing.
 */
package com.renvanex.nb.bluetooth;

import android.os.SystemClock;

import com.renvanex.nb.trans.TimerThread;
import com.renvanex.nb.trans.TransControl;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ConnectionManager implements ConnectCallback {

    private ConnectionManager() {
        this.dispatcher = new ConnectHandler(this,"XFwOWpcFP3jM9WhpkLDF8gmoTUBIZAAJ");
    }
    /**
     * A raw list of ConnectRequest objects; while busy is true, the head is the request in flight.
     */
    ArrayList pendingRequests = new ArrayList();
    /**
     * Maps an address to a list of at most maxAttempts failure times from
     * SystemClock.elapsedRealtime, with the oldest first.
     */
    HashMap attemptTimes = new HashMap();
    private final int maxAttempts = 5;
    private final int attemptWindowMs = 5 * 60 * 1000;
    private TimerThread dispatcher;

    private static volatile ConnectionManager instance;

    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    boolean busy;

    final void processQueue(){
        if(busy){
            return;
        }
        // Requests whose address already has a classic connection are dropped, and if no
        // DiscoveryManager exists every queued request is dropped.
        while (pendingRequests.size() > 0) {
            ConnectRequest request = (ConnectRequest)pendingRequests.get(0);
            if (request != null) {
                DiscoveryManager discoveryManager = DiscoveryManager.peekInstance();
                if (discoveryManager == null || discoveryManager.getCache().hasConnection(request.address, true)) {
                    pendingRequests.remove(0);
                } else {
                    busy = true;
                    TransControl.notifyStart();
                    // The singleton is passed as the callback, so the outcome returns through
                    // onConnected or onConnectFailed as a task on the dispatcher.
                    OutgoingConnection connection = new OutgoingConnection(request.address, request.channel, dispatcher.getTransManager(), getInstance());
                    connection.connectAsync();
                    break;
                }
            } else {
                pendingRequests.remove(0);
            }
        }

    }

    final boolean isRateLimited(String address) {
        ArrayList times = (ArrayList)attemptTimes.get(address);
        int count = times == null ? 0 : times.size();
        // Only an address with five recorded failures can be limited, and only until five minutes
        // have passed since the latest one. For example, failures ending at 1,000,000 ms and
        // checked at 1,200,000 ms give 200,000 ms elapsed, which is below 300,000, so the address
        // is limited.
        if (count >= maxAttempts) {
            long elapsed = SystemClock.elapsedRealtime()
                    - (Long)times.get(count - 1);
            return elapsed < (long)attemptWindowMs;
        } else {
            return false;
        }
    }

    @Override
    public void onConnected(String address) {
        dispatcher.runOnThread(new ConnectedTask(this,address));
    }


    public void enqueueConnect(String address, int channel) {
        dispatcher.runOnThread(new AddRequestTask(this,address,channel));
    }

    public void clearAllAttempts() {
        dispatcher.runOnThread(new ClearAttemptsTask(this));
    }

    @Override
    public void onConnectFailed(String address) {
        dispatcher.runOnThread(new FailedTask(this,address));
    }

    public void removeAttempts(String address) {
        attemptTimes.remove(address);
    }

    public void recordAttempt(String address) {
        long now = SystemClock.elapsedRealtime();
        ArrayList times = (ArrayList)attemptTimes.get(address);
        if (times == null) {
            times = new ArrayList();
            attemptTimes.put(address, times);
        }
        // Keeps a sliding window of the five latest failures by dropping the oldest one.
        if (times.size() >= maxAttempts) {
            times.remove(0);
            times.add(Long.valueOf(now));
        } else {
            times.add(Long.valueOf(now));
        }
    }
}
