package com.renvanex.nb.service;

import com.renvanex.nb.chat.dispatch.EventDispatcher;
import com.renvanex.nb.chat.dispatch.MessageDispatcher;

/**
 * Client side of the mesh session's callback: routes what the service reports to the chat
 * dispatchers.
 */
class SessionCallback extends ConnectCallbackAidlStub {

    /**
     * A stream (picture) from a peer begins.
     */
    @Override
    public void onMessage(int type, long id, short flag, String name) {
        MessageDispatcher.dispatchStatusMessage(type, id, name);
    }

    /**
     * A stream ended with result res.
     */
    @Override
    public void onData(String id, int res, String name) {
        MessageDispatcher.dispatchStringEvent(id, res, name);
    }

    @Override
    public void onEvent(String id, int cur, int total) {
        MessageDispatcher.dispatchIntEvent(id, cur, total);
    }

    @Override
    public void onNotify(int type, long id, String text) {
        MessageDispatcher.dispatchRevMessage(type, id, text);
    }

    /**
     * Result of a send, matched by the chat tasks on peer id and serial number.
     */
    @Override
    public void onStatusChanged(int type, int res, long id, long serialNumber) {
        EventDispatcher.dispatchTypeEvent(type, res, id, serialNumber);
    }
}
