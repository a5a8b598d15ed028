/*
 * Clears the failure history of every address, which lifts all rate limits in ConnectionManager.
 */
package com.renvanex.nb.bluetooth;

class ClearAttemptsTask implements Runnable {
    final ConnectionManager outer;
    ClearAttemptsTask(ConnectionManager outer){
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.attemptTimes.clear();
    }
}
