/*
 * Adds one connect request to the ConnectionManager queue, then lets processQueue start it if
 * nothing is in flight.
 */
package com.renvanex.nb.bluetooth;

import android.text.TextUtils;

import com.renvanex.nb.wifi.discovery.DiscoveryManager;

class AddRequestTask implements Runnable{
    final ConnectionManager outer;
    final String address;
    final int channel;
    AddRequestTask(ConnectionManager outer,String address,int channel){
        this.outer = outer;
        this.address = address;
        this.channel = channel;
    }
    @Override
    public void run() {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        DiscoveryManager discoveryManager = DiscoveryManager.peekInstance();
        // The condition groups as (the cache has a classic connection) or (the address is rate
        // limited), so the rate limit applies even when no DiscoveryManager exists.
        if (discoveryManager != null && discoveryManager.getCache()
                .hasConnection(address, true) || outer.isRateLimited(address)) {
            return;
        }
        ConnectRequest request = new ConnectRequest(outer,address,channel);
        // ConnectRequest equality covers manager, channel and address, so the same pair is not
        // queued twice.
        if (!outer.pendingRequests.contains(request)) {
            outer.pendingRequests.add(request);
        }
        outer.processQueue();
    }
}
