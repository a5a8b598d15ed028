package com.renvanex.nb.service;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.CoreServiceConnection;

/**
 * UI-side wrapper of the mesh session. Every failed remote call triggers a rebind of the service
 * connection; the callback it registers hands what arrives to the chat dispatchers.
 */
public class ConnectManager implements MeshStatsReporter {

    ConnectAidl service;

    final ConnectCallbackAidl callback = new SessionCallback();

    public ConnectManager() {
    }

    /**
     * A new session gets the callback registered at once; null (service gone) only clears it.
     */
    public void setService(ConnectAidl service) {
        this.service = service;
        if (service != null) {
            try {
                service.registerCallback(callback);
            } catch (Exception e) {
                CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
            }
        }
    }

    /**
     * Asks the peer for a stream (a file named by source).
     */
    @Override
    public void reportEvent(int event, long delta, int reason, String source) {
        try {
            service.sendMessage(event, delta, reason, source);
        } catch (Exception e) {
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
    }

    /**
     * Offers a stream (a file named by source) to the peer.
     */
    @Override
    public void reportEventWithExtra(int event, long delta, int reason, String source, long uid) {
        try {
            service.sendMessageWithTime(event, delta, reason, source, uid);
        } catch (Exception e) {
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
    }

    /**
     * Sends a text; from is the serial number the send result comes back with.
     */
    @Override
    public void reportError(int event, long time, String reason, long from) {
        try {
            service.sendEvent(event, time, reason, from);
        } catch (Exception e) {
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
    }
}
