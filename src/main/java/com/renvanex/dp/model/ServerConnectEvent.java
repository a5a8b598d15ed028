package com.renvanex.dp.model;

import java.io.Serializable;

/**
 * Connect or disconnect of server 1 (main) or 2 (message), posted on the backwork thread.
 */
public class ServerConnectEvent implements Serializable {
    public int serverType;
    public boolean connect;

    public ServerConnectEvent(int serverType, boolean connect) {
        this.serverType = serverType;
        this.connect = connect;
    }

    @Override
    public String toString() {
        return "ServerConnectEvent[serverType=" + serverType + ", connect=" + connect + "]";
    }
}
