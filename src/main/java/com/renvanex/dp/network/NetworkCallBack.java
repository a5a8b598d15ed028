/*
 * Receives callbacks from the native network layer once NetworkCenter.init registers an instance
 * through ETseteventcallback, and routes them into Java. Address updates are checked and stored in
 * NetworkConfig, returning -1 for a zero or empty argument and 0 otherwise. Connection events and
 * received packets go to the NetworkCenter singleton, tagged 1 for the main client and 2 for the
 * message client. Kick-out and signal calls are only logged and return 0.
 */
package com.renvanex.dp.network;

import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.CommonUtils;

/**
 * Description: Network call back in cpp
 */
public final class NetworkCallBack {

    public static String logTag = "NetWorkCallBack";
    
    public NetworkCallBack() {
    } // NetworkCallBack

    public int OnBackUpDispatchChange(int uIp1, int uPort1, int uIp2, int uPort2) {
        Log2.verbose(logTag, "OnBackUpDispatchChange uIp1: " + uIp1 + " uPort1:" + uPort1 + " uIp2:" + uIp2 + " uPort2: " + uPort2);
        // A single zero ip or port rejects the whole update, so this call leaves NetworkConfig
        // untouched.
        if (uIp1 == 0 || uPort1 == 0 || uIp2 == 0 || uPort2 == 0) {
            Log2.warn(logTag, "OnBackUpDispatchChange uIp1: " + uIp1 + " uPort1:" + uPort1 + " uIp2:" + uIp2 + " uPort2: " + uPort2);
            return -1;
        }

        String str1 = CommonUtils.intToIp(uIp1);
        String str2 = CommonUtils.intToIp(uIp2);
        NetworkConfig.setBackUpDispatch(str1, uPort1, str2, uPort2);
        return 0;
    } // OnBackUpDispatchChange

    public int OnConnSvrFirstAddressChange(String strIp, int uPort) {
        Log2.verbose(logTag, "OnConnSvrFirstAddressChange strIp: " + strIp + " uPort:" + uPort);
        if (strIp == null || strIp.length() == 0 || uPort == 0) {
            return -1;
        }
        NetworkConfig.setConnSvrFirstAddress(strIp, uPort);
        return 0;
    } // OnConnSvrFirstAddressChange

    public int OnKickOut(int uReason) {
        Log2.warn(logTag, "OnKickOut uReason = " + uReason);
        return 0;
    }

    public int OnMsgConnSvrFirstAddressChange(String szMsgConnSvrAddress, int uMsgConnSvrPort) {
        Log2.warn(logTag, "OnMsgConnSvrFirstAddressChange strIp: " + szMsgConnSvrAddress + " uPort:" + uMsgConnSvrPort);
        if (szMsgConnSvrAddress == null || szMsgConnSvrAddress.length() == 0 || uMsgConnSvrPort == 0) {
            return -1;
        }
        NetworkConfig.setConnSvrFirstAddress(szMsgConnSvrAddress, uMsgConnSvrPort);

        return 0;
    } // OnMsgConnSvrFirstAddressChange

    public int OnMsgNetEvent(int uEvent, int uReason) {
        Log2.verbose(logTag, "OnMsgNetEvent " + uEvent + ":" + uReason);
        // Passes NetworkCenter's result back to native code, which is 0 in every case there.
        return NetworkCenter.getInstance().onMsgNetEvent(uEvent, uReason);
    } // OnMsgNetEvent

    public int OnMsgRecv(byte[] pData, int uLen) {
        Log2.verbose(logTag, "OnMsgRecv :" + uLen);
        // Tag 2 marks the message client; NetworkCenter.onRecv ignores uLen and dispatches the
        // whole array.
        NetworkCenter.getInstance().onRecv(2, pData, uLen);
        return 0;
    } // OnMsgRecv

    public int OnNetEvent(int uEvent, int uReason) {
        Log2.verbose(logTag, "OnNetEvent " + uEvent + ":" + uReason);
        return NetworkCenter.getInstance().onNetEvent(uEvent, uReason);
    } // OnNetEvent

    public int OnRecv(byte[] pData, int uLen) {
        Log2.verbose(logTag, "OnRecv len = " + uLen);
        // Tag 1 marks the main client, matching the server numbers sendPacket uses.
        NetworkCenter.getInstance().onRecv(1, pData, uLen);
        return 0;
    } // OnRecv

    public int OnSignal(int uType, int uReason, String strData) {
        Log2.warn(logTag, "OnSignal uType = " + uType + " uReason = " + uReason);
        return 0;
    } // OnSignal
}
