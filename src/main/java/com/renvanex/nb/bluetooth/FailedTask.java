/*
 * Handles a failed or timed-out connection: it records the failure for rate limiting, frees the
 * manager, drops the head request and starts the next one.
 */
package com.renvanex.nb.bluetooth;

class FailedTask implements Runnable {
    final ConnectionManager outer;
    final String address;
    FailedTask(ConnectionManager outer,String address){
        this.outer = outer;
        this.address = address;
    }
    @Override
    public void run() {
        outer.recordAttempt(address);
        outer.busy = false;
        if(outer.pendingRequests.size()>0){
            outer.pendingRequests.remove(0);
        }
        outer.processQueue();
    }
}
