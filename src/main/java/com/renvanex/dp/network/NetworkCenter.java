/*
 * Links Java to the native network library for two clients: the main connection (server 1, ET
 * calls, cmConnecter) and the message connection (server 2, ETMsg calls, streamConnecter). init
 * must run first: it creates both state objects, starts the native layer, applies addresses and
 * timeouts, and registers the NetworkCallBack that feeds native events back here. Events update
 * the state objects and notify BackworkSender; disconnects also retune native reconnect intervals.
 * Outgoing packets go to a native client by server number, incoming ones to ServiceManager.
 */
package com.renvanex.dp.network;

import android.os.Build;

import com.renvanex.dp.backwork.BackworkSender;
import com.renvanex.dp.backwork.KeepLiveModule;
import com.renvanex.nb.app.ServiceManager;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.CommonUtils;

/**
 * Description: Network connection center
 */
public class NetworkCenter {

    // Keep instance
    private static volatile NetworkCenter instance = null;
    
    /**
     * Created in init and nulled in fini; onNetEvent null-checks it, so events outside that span
     * report disconnected.
     */
    CMConnecter cmConnecter;
    StreamConnecter streamConnecter;
    NetworkCallBack callBack = new NetworkCallBack();

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static NetworkCenter getInstance() {
        if (NetworkCenter.instance == null) {
            synchronized (NetworkCenter.class) {
                if (NetworkCenter.instance == null) {
                    NetworkCenter.instance = new NetworkCenter();
                }
            }
        }

        return NetworkCenter.instance;
    }
    
    
    /**
     * Counts disconnects that come within 180 s of the previous one, using whole seconds since the
     * epoch, and resets the count to 0 after a longer gap. The count chooses the native reconnect
     * pair: above 40 gives 90/120, above 20 gives 45/60, above 10 gives 20/30, above 5 gives
     * 10/15, else 3/5, each with retry count 0. E.g. seven disconnects 30 s apart give counts 0
     * through 6, so the seventh selects 10/15; the first after init sees lastReconnectTime 0, a
     * huge gap, so it counts 0.
     */
    private void checkAndSetReconnectTime() {
        Log2.verbose("NetworkCenter", "CheckAndSetReconnectTime");
        long uTime = System.currentTimeMillis();
        int uCurrTime = (int) (uTime / 1000);
        int uLastIntvl = uCurrTime - lastReconnectTime;
        final int uChkIntvl = 3 * 60;// (s)
        if (uLastIntvl <= uChkIntvl)
            connectFailureCount++;
        else
            connectFailureCount = 0;

        Log2.verbose("NetworkCenter", "CheckAndSetReconnectTime " + lastReconnectTime + " uCurrTime " + uCurrTime + " mConnectFailtureCount: " + connectFailureCount + " uLastIntvl:" + uLastIntvl);
        lastReconnectTime = uCurrTime;
        if (connectFailureCount > 40) {
            NetworkJni.ETsetreconnect(90, 120, 0);
        } else if (connectFailureCount > 20) {
            NetworkJni.ETsetreconnect(45, 60, 0);
        } else if (connectFailureCount > 10) {
            NetworkJni.ETsetreconnect(20, 30, 0);
        } else if (connectFailureCount > 5) {
            NetworkJni.ETsetreconnect(10, 15, 0);
        } else {
            NetworkJni.ETsetreconnect(3, 5, 0);
        }
    } // end of checkAndSetReconnectTime

    /**
     * Same back-off for the message client, using the static msg counters and ETMsgsetreconnect.
     */
    private void msgCheckAndSetReconnectTime() {
        Log2.verbose("NetworkCenter", "MsgCheckAndSetReconnectTime ");
        long uTime = System.currentTimeMillis();
        int uCurrTime = (int) (uTime / 1000);
        int uLastIntvl = uCurrTime - lastMsgReconnectTime;
        final int uChkIntvl = 3 * 60;// (s)
        if (uLastIntvl <= uChkIntvl)
            msgConnectFailureCount++;
        else
            msgConnectFailureCount = 0;

        Log2.verbose("NetworkCenter", "CheckAndSetReconnectTime " + lastMsgReconnectTime + " uCurrTime " + uCurrTime + " mConnectFailtureCount: "
                + connectFailureCount + " uLastIntvl:" + uLastIntvl);
        lastMsgReconnectTime = uCurrTime;
        if (msgConnectFailureCount > 40) {
            NetworkJni.ETMsgsetreconnect(90, 120, 0);
        } else if (msgConnectFailureCount > 20) {
            NetworkJni.ETMsgsetreconnect(45, 60, 0);
        } else if (msgConnectFailureCount > 10) {
            NetworkJni.ETMsgsetreconnect(20, 30, 0);
        } else if (msgConnectFailureCount > 5) {
            NetworkJni.ETMsgsetreconnect(10, 15, 0);
        } else {
            NetworkJni.ETMsgsetreconnect(3, 5, 0);
        }
    } // end of msgCheckAndSetReconnectTime

    /** SDK Version */
    final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Read from the native layer at the end of a successful init; stays 0 otherwise.
     */
    public short protocolVersion = 0;

    /**
     * 1 until the first onNetworkStateChange, then 2 when the network is available and 3 when it
     * is not.
     */
    int networkState = 1;
    int lastReconnectTime = 0;
    int connectFailureCount = 0;
    //
    static int lastMsgReconnectTime = 0;
    static int msgConnectFailureCount = 0;

    /**
     * Handles main-client events from NetworkCallBack.OnNetEvent; for any event, unrecognised
     * codes included, the connected state is then reported as server 1 and 0 is returned.
     */
    public int onNetEvent(int uEvent, int uReason) {
        Log2.verbose("NetworkCenter", "OnNetEvent " + uEvent + ":" + uReason);
        switch (uEvent) {
        case 1280: { // connected
            if (cmConnecter != null) {
                cmConnecter.connected = true;
            }
            KeepLiveModule.startKeepLive();
            break;
        }
        case 1281:
        case 1282: { // disconnected
            if (cmConnecter != null) {
                cmConnecter.connected = false;
            }
            // Reason 769 resets the native client before the reconnect interval is recomputed.
            if (uReason == 769) {
                NetworkJni.ETclientreset();
            }
            checkAndSetReconnectTime();
            KeepLiveModule.stopKeepLive();
            break;
        }
        }

        BackworkSender.sendServerEvent(1, cmConnecter != null && cmConnecter.connected);

        return 0;
    }

    /**
     * Server 1 goes to the main client and 2 to the message client; any other value, or a null or
     * empty buffer, sends nothing.
     */
    public void sendPacket(int uServer, byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            Log2.warn("NetworkCenter", "sendPacket error bytes = null");
            return;
        }
        Log2.verbose("NetworkCenter", "sendPacket serverType = " + uServer + " len = "
                + buffer.length);

        switch (uServer) {
        case 1: {
            int uLen = buffer.length;
            if (buffer == null || uLen == 0)
                return;
            NetworkJni.ETclientsend(buffer, uLen);
            break;
        }
        case 2:
            int uLen = buffer.length;
            if (buffer == null || uLen == 0)
                return;
            NetworkJni.ETMsgclientsend(buffer, uLen);
            break;
        }
    }
    
    
    /**
     * The whole array goes to ServiceManager with the server number unchanged; len is not used.
     */
    public void onRecv(int uServer, byte[] buffer, int len) {
        if (buffer == null || buffer.length == 0) {
            Log2.warn("NetworkCenter", "OnRecv error bytes = null");
            return;
        }
        Log2.verbose("NetworkCenter", "OnRecv serverType = " + uServer + " len = " + buffer.length);
        ServiceManager.getInstance().dispatchPacket(uServer, buffer);
    }

    /**
     * Records the state and tells both native clients, 1 for available and 0 for not.
     */
    public void onNetworkStateChange(boolean available) {
        if (available) {
            networkState = 2;
        } else {
            networkState = 3;
        }
        if (available) {
            NetworkJni.ETnetworkstatechange(1);
            NetworkJni.ETMsgnetworkstatechange(1);
        } else {
            NetworkJni.ETnetworkstatechange(0);
            NetworkJni.ETMsgnetworkstatechange(0);
        }
    }

    public int onMsgNetEvent(int uEvent, int uReason) {
        Log2.verbose("NetworkCenter", "OnMsgNetEvent " + uEvent + ":" + uReason);
        switch (uEvent) {
        case 1280: { // connected
            streamConnecter.connected = true;
            break;
        }
        case 1281:
        case 1282: { // disconnected
            streamConnecter.connected = false;
            if (uReason == 769)
                NetworkJni.ETMsgclientreset();
            msgCheckAndSetReconnectTime();
            break;
        }
        default:
            break;
        }
        // Reports the message client's state as server 2 after every event.
        BackworkSender.sendServerEvent(2, streamConnecter.connected);
        return 0;
    }

    // /////////////////////////////////////////////////////////////////////
    // core control
    // /////////////////////////////////////////////////////////////////////
    public boolean init() {
        Log2.verbose("NetworkCenter", "Init");
        // Both state objects exist even when ETinit fails and false is returned.
        cmConnecter = new CMConnecter();
        streamConnecter = new StreamConnecter();
        if (NetworkJni.ETinit("", sdkVersion) == -1)
            return false;

        NetworkConfig.loadNetworkConfig();
        NetworkConfig.applyDispatchAddresses();

        // Both clients get timeout 10 and reconnect 3/5 with retry count 3; later disconnects
        // replace these through the back-off methods with retry count 0.
        NetworkJni.ETsettimeout(10);
        NetworkJni.ETsetreconnect(3, 5, 3);

        NetworkJni.ETMsgsettimeout(10);
        NetworkJni.ETMsgsetreconnect(3, 5, 3);
        NetworkJni.ETMsgclientreset();

        // The message client starts marked unavailable until onNetworkStateChange reports
        // otherwise.
        NetworkJni.ETMsgnetworkstatechange(0);

        NetworkJni.ETseteventcallback(callBack);

        protocolVersion = NetworkJni.ETGetProtocolVersion();

        return true;
    }

    public int start() {
        if(CommonUtils.getDeviceInfo() != null) {
            NetworkJni.ETsetDeviceInfo(CommonUtils.getDeviceInfo());
        }
        return startClient();
    }

    public void stop() {
        Log2.verbose("NetworkCenter", "Stop");
        stopClient();
    }

    public void fini() {
        Log2.verbose("NetworkCenter", "Fini");
        // The null check makes a second fini do nothing, so ETfini runs at most once per init.
        if (cmConnecter != null) {
            cmConnecter = null;
            NetworkJni.ETfini();
        }
    }

    /**
     * Returns 0 both when the native start returns 0 and when it throws.
     */
    public int startClient() {
        int out = 0;
        try {
            out = NetworkJni.ETclientstart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    public void stopClient() {
        try {
            NetworkJni.ETclientstop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the reconnect counters and calls setReconnect(3, 5, 0) in CPP.
     */
    public void resetNetwork() {
        Log2.verbose("NetworkCenter", "resetNetwork");
        // Only the main-client counters are cleared; the message client's static counters keep
        // their values.
        lastReconnectTime = 0;
        connectFailureCount = 0;
        NetworkJni.ETsetreconnect(3, 5, 0);
    }

    public void resetClient() {
        NetworkJni.ETclientreset();
    }

    public NetworkState getCmConnecter() {
        return cmConnecter;
    }

    public NetworkState getStreamConnecter() {
        return streamConnecter;
    }
}
