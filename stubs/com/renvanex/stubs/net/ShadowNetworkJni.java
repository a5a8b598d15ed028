/*
 * Stand-in for the native library "clientnet": binds the 22 natives of dp/network/NetworkJni, under
 * Robolectric, to ClientNet (the Java stand-in of the library). Listed in
 * src/test/resources/robolectric.properties. ETinit may come more than once and from both sides of
 * the app (NetworkCenter.init on every connect attempt, CoreServiceConnection in the main process):
 * a second ETinit keeps the running client; ETfini ends it.
 */
package com.renvanex.stubs.net;

import com.renvanex.dp.network.NetworkCallBack;
import com.renvanex.dp.network.NetworkJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = NetworkJni.class, isInAndroidSdk = false)
public class ShadowNetworkJni {

    private static final Object lock = new Object();
    private static ClientNet net;

    private static ClientNet net() {
        synchronized (lock) {
            return net;
        }
    }

    @Resetter
    public static void reset() {
        ETfini();
    }

    @Implementation
    public static int ETinit(String strLastDispatchAddress, int sdkVersion) {
        synchronized (lock) {
            if (net == null) {
                net = new ClientNet();
            }
        }
        return 0;
    }

    @Implementation
    public static void ETfini() {
        ClientNet n;
        synchronized (lock) {
            n = net;
            net = null;
        }
        if (n != null) {
            n.dispose();
        }
    }

    @Implementation
    public static void ETseteventcallback(NetworkCallBack callback) {
        ClientNet n = net();
        if (n != null) {
            n.callback = callback;
        }
    }

    @Implementation
    public static short ETGetProtocolVersion() {
        return 1;
    }

    @Implementation
    public static int ETclientstart() {
        ClientNet n = net();
        if (n == null) {
            return -1;
        }
        n.startClient();
        return 0;
    }

    @Implementation
    public static void ETclientstop() {
        ClientNet n = net();
        if (n != null) {
            n.stopClient();
        }
    }

    @Implementation
    public static void ETclientreset() {
        ClientNet n = net();
        if (n != null) {
            synchronized (n) {
                n.cm.reset();
            }
        }
    }

    @Implementation
    public static void ETMsgclientreset() {
        ClientNet n = net();
        if (n != null) {
            synchronized (n) {
                n.msg.reset();
            }
        }
    }

    @Implementation
    public static int ETclientsend(byte[] pData, int uLen) {
        ClientNet n = net();
        return n == null ? -1 : n.cm.send(pData, uLen);
    }

    @Implementation
    public static int ETMsgclientsend(byte[] pData, int len) {
        ClientNet n = net();
        return n == null ? -1 : n.msg.send(pData, len);
    }

    /** One keep-alive packet on the main link, when it is up. */
    @Implementation
    public static void ETKeepLive() {
        ClientNet n = net();
        if (n != null) {
            n.cm.send(Wire.headerOnly(Wire.KEEP_ALIVE), Wire.HEADER_LEN);
        }
    }

    @Implementation
    public static void ETnetworkstatechange(int uState) {
        ClientNet n = net();
        if (n != null) {
            n.setNetworkState(uState);
        }
    }

    /** 1 opens the message server link (kept up and reconnected), 0 closes it. */
    @Implementation
    public static void ETMsgnetworkstatechange(int uState) {
        ClientNet n = net();
        if (n != null) {
            n.setMsgState(uState);
        }
    }

    @Implementation
    public static void ETsetDeviceInfo(String strDeviceInfo) {
        ClientNet n = net();
        if (n != null) {
            synchronized (n) {
                n.deviceInfo = strDeviceInfo;
            }
        }
    }

    @Implementation
    public static void ETsetconnsvrfirstaddress(String strIp, int uPort) {
        ClientNet n = net();
        if (n != null && strIp != null && !strIp.isEmpty() && uPort > 0) {
            synchronized (n) {
                n.cm.firstIp = strIp;
                n.cm.firstPort = uPort;
            }
        }
    }

    @Implementation
    public static void ETsetdispatchaddress(String strAddress, int uPort) {
        setDispatch(0, strAddress, uPort);
    }

    @Implementation
    public static void ETsetdispatchbackupaddress(String strBackUP1, int uPort1) {
        setDispatch(1, strBackUP1, uPort1);
    }

    @Implementation
    public static void ETsetdispatchbackupaddress2(String strBackUP2, int uPort2) {
        setDispatch(2, strBackUP2, uPort2);
    }

    private static void setDispatch(int i, String ip, int port) {
        ClientNet n = net();
        if (n != null) {
            synchronized (n) {
                n.dispatchIps[i] = ip;
                n.dispatchPorts[i] = port;
            }
        }
    }

    @Implementation
    public static void ETsetreconnect(int uMinInterval, int uMaxInterval, int uRetryCount) {
        ClientNet n = net();
        if (n != null) {
            synchronized (n) {
                n.cm.setReconnect(uMinInterval, uMaxInterval, uRetryCount);
            }
        }
    }

    @Implementation
    public static void ETMsgsetreconnect(int uMinInterval, int uMaxInterval, int uRetryCount) {
        ClientNet n = net();
        if (n != null) {
            synchronized (n) {
                n.msg.setReconnect(uMinInterval, uMaxInterval, uRetryCount);
            }
        }
    }

    @Implementation
    public static void ETsettimeout(int uTimeOut) {
        ClientNet n = net();
        if (n != null && uTimeOut > 0) {
            synchronized (n) {
                n.timeoutSeconds = uTimeOut;
            }
        }
    }

    /** The library keeps one connect timeout for both links. */
    @Implementation
    public static void ETMsgsettimeout(int uTimeOut) {
        ETsettimeout(uTimeOut);
    }
}
