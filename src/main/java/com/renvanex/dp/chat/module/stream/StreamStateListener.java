/*
 * Handed to send controllers by ControllerFactory.createChatControl, with ok, fail and stop
 * notifications.
 */
package com.renvanex.dp.chat.module.stream;

public interface StreamStateListener {
    public void onStreamOk();
    public void onStreamFail();
    public void onStreamStop();
}
