/*
 * Static native entry points into the network library: ET calls drive the main client and ETMsg
 * calls the message client, as NetworkCenter uses them. Calling any before the native library
 * defining them is loaded throws UnsatisfiedLinkError.
 */
package com.renvanex.dp.network;

/**
 * Description: Native interface utility methods
 */
public class NetworkJni {

    public static native void ETclientreset();
    public static native int ETclientstart();
    public static native void ETclientstop();
    public static native int ETclientsend(byte[] pData, int uLen);
    public static native void ETfini();
    public static native short ETGetProtocolVersion();
    public static native int ETinit(String strLastDispatchAddress, int sdkVersion);
    public static native void ETKeepLive();
    public static native void ETnetworkstatechange(int uState);
    /**
     * Stores the NetworkCallBack whose On methods native code calls for events and received data.
     */
    public static native void ETseteventcallback(NetworkCallBack callback);
    public static native void ETsetDeviceInfo(String strDeviceInfo);
    public static native void ETsetconnsvrfirstaddress(String strIp, int uPort);
    public static native void ETsetdispatchaddress(String strAddress, int uPort);
    public static native void ETsetdispatchbackupaddress(String strBackUP1, int uPort1);
    public static native void ETsetdispatchbackupaddress2(String strBackUP2, int uPort2);
    /**
     * NetworkCenter picks these values from failure counts; the Msg variant takes the same
     * arguments for the message client.
     */
    public static native void ETsetreconnect(int uMinInterval, int uMaxInterval, int uRetryCount);
    public static native void ETsettimeout(int uTimeOut);
    public static native void ETMsgsetreconnect(int uMinInterval, int uMaxInterval, int uRetryCount);
    public static native void ETMsgsettimeout(int uTimeOut);
    public static native void ETMsgclientreset();
    public static native void ETMsgnetworkstatechange(int uState);
    public static native int ETMsgclientsend(byte[] pData, int len);
} // NetworkJni
