package com.renvanex.nb.service;

import com.renvanex.dp.channel.ConnectAidl;
import com.renvanex.nb.app.ServiceManager;
import com.renvanex.nb.listener.NbInitializer;
import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.report.IStatModule;
import com.renvanex.nb.report.StatManager;

/**
 * Service-side implementation handed out by CoreService.onBind.
 */
public class CoreAidlImpl extends CoreAidlStub {

    /**
     * The UI's "(re)start mesh": the first call sets up discovery, later calls restart both scan
     * loops.
     */
    @Override
    public void shutdown() {
        NbInitializer.init();
    }

    @Override
    public MeshManager2 getMesh() {
        return MeshManager.getInstance();
    }

    @Override
    public IStatModule getSession() {
        return StatManager.getInstance();
    }

    @Override
    public ConnectAidl getChannel() {
        return ServiceManager.getInstance().getClientNet();
    }
}
