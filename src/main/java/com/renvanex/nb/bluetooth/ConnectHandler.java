/*
 * The timer thread owned by ConnectionManager, which posts all its queue tasks to it through
 * runOnThread.
 */
package com.renvanex.nb.bluetooth;

import com.renvanex.nb.trans.TimerThread;

class ConnectHandler extends TimerThread {
    final ConnectionManager outer;

    public ConnectHandler(ConnectionManager outer,String handlerName) {
        super(handlerName);
        this.outer = outer;
    }


}
