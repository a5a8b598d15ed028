/*
 * Handles a successful connection: it forgets the address's failures, frees the manager, drops the
 * head request that processQueue started and starts the next one.
 */
package com.renvanex.nb.bluetooth;

class ConnectedTask implements Runnable{
    final ConnectionManager outer;
    final String address;
    ConnectedTask(ConnectionManager outer,String address){
        this.outer = outer;
        this.address = address;
    }

    @Override
    public void run() {
        outer.removeAttempts(address);
        outer.busy = false;
        if(outer.pendingRequests.size()>0){
            outer.pendingRequests.remove(0);
        }
        outer.processQueue();
    }
}
