/*
 * Posted by scheduleInit: the first run sets started and calls init, and later runs restart both
 * discovery loops, which resets their intervals.
 */
package com.renvanex.nb.wifi.discovery;

class StartTask implements Runnable {

    final DiscoveryManager owner;

    StartTask(DiscoveryManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        if (!owner.started) {
            owner.started = true;
            owner.init();
        } else {
            owner.startWifiDiscoverLoop();
            owner.startBleDiscoverLoop();
        }
    }

}
