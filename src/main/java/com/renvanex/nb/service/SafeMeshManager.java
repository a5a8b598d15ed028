/*
 * Wraps a CoreAidl binder so shutdown and the three lookups never throw to callers. Each method
 * makes one remote call; on any exception it asks CoreServiceConnection to rebind, and the getters
 * then return null, so callers must check for null before using the manager, stats module or
 * channel.
 */
package com.renvanex.nb.service;

import com.renvanex.dp.channel.ConnectAidl;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.report.IStatModule;

/**
 * Wraps the core service; any failed remote call triggers a rebind of the service connection.
 */
public class SafeMeshManager implements Startable {

    private CoreAidl service;

    public SafeMeshManager(CoreAidl service){
        this.service = service;
    }

    @Override
    public void shutdown() {
        try {
            service.shutdown();
        } catch (Exception rex) {
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
    }

    public MeshManager2 getManager() {
        MeshManager2 meshManager = null;
        try {
            meshManager = service.getMesh();
        } catch (Exception rex) {
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
        return meshManager;
    }

    /**
     * Despite its name, getConfig returns the IStatModule from service.getSession(), while
     * getSession below returns service.getChannel().
     */
    public IStatModule getConfig() {
        IStatModule config = null;
        try {
            config = service.getSession();
        } catch (Exception rex) {
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
        return config;
    }

    public ConnectAidl getSession() {
        ConnectAidl session = null;
        try {
            session = service.getChannel();
        } catch (Exception rex) {
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
        return session;
    }
}
