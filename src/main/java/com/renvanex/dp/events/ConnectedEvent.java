/*
 * Event carrying one connected flag, set by its constructor.
 */
package com.renvanex.dp.events;

public class ConnectedEvent {
    public boolean connected = false;

    public ConnectedEvent(boolean connected) {
        super();

        this.connected = connected;
    }
}
