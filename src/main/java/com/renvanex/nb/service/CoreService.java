package com.renvanex.nb.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renvanex.nb.app.ServiceManager;
import com.renvanex.nb.mesh.MeshManager;

/**
 * Hosts the service side (server channel, mesh, stats) and hands it to the UI through CoreAidl.
 */
public class CoreService extends Service {

    private CoreAidlImpl binder;

    /**
     * Creates the service side before the first bind, then gives the mesh owner its id, name and
     * avatar.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceManager.getInstance();
        binder = new CoreAidlImpl();
        MeshManager.getInstance().initIdentity(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
