// Stand-in for the Wi-Fi Direct DNS-SD calls of WifiP2pManager, which Robolectric leaves to the
// framework (they need the system's Wi-Fi P2P service): local services go into the WifiDirectAir,
// service discovery hands what the air holds from other phones to the registered TXT listener.
package com.renvanex.stubs.wifip2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pServiceRequest;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.util.ArrayList;
import java.util.List;

@Implements(WifiP2pManager.class)
public class ShadowWifiP2pDnsSd extends ShadowWifiP2pManager {

    private WifiP2pManager.DnsSdTxtRecordListener txtListener;
    private final List<WifiP2pServiceRequest> requests = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private void succeed(WifiP2pManager.ActionListener listener) {
        if (listener != null) main.post(listener::onSuccess);
    }

    @Implementation
    protected void addLocalService(WifiP2pManager.Channel c, WifiP2pServiceInfo info, WifiP2pManager.ActionListener listener) {
        WifiDirectAir.advertise(this, info, "02:00:00:00:00:00");
        succeed(listener);
    }

    @Implementation
    protected void clearLocalServices(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        WifiDirectAir.withdraw(this);
        succeed(listener);
    }

    @Implementation
    protected void setDnsSdResponseListeners(WifiP2pManager.Channel c, WifiP2pManager.DnsSdServiceResponseListener servListener,
            WifiP2pManager.DnsSdTxtRecordListener txtListener) {
        this.txtListener = txtListener;
    }

    @Implementation
    protected void addServiceRequest(WifiP2pManager.Channel c, WifiP2pServiceRequest req, WifiP2pManager.ActionListener listener) {
        requests.add(req);
        succeed(listener);
    }

    @Implementation
    protected void removeServiceRequest(WifiP2pManager.Channel c, WifiP2pServiceRequest req, WifiP2pManager.ActionListener listener) {
        requests.remove(req);
        succeed(listener);
    }

    @Implementation
    protected void clearServiceRequests(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        requests.clear();
        succeed(listener);
    }

    /** Without a service request nothing is asked for, so nothing is heard. */
    @Implementation
    protected void discoverServices(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        succeed(listener);
        final WifiP2pManager.DnsSdTxtRecordListener heard = txtListener;
        if (heard == null || requests.isEmpty()) return;
        for (final WifiDirectAir.Record r : WifiDirectAir.heardBy(this)) {
            final WifiP2pDevice device = new WifiP2pDevice();
            device.deviceAddress = r.deviceAddress;
            main.post(() -> heard.onDnsSdTxtRecordAvailable(r.fullDomainName, r.txt, device));
        }
    }
}
