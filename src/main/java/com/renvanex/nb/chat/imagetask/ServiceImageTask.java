/*
 * Image task that reports an item through the session manager. execute sets the pending state and
 * timer via updateProgress, then passes the item's code, receive time, body and local id to
 * reportError when a session manager is available. It calls notifyFinished afterwards and returns
 * true even when no session manager exists.
 */
package com.renvanex.nb.chat.imagetask;

import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.DownloadListener;
import com.renvanex.nb.service.MeshStatsReporter;

public class ServiceImageTask extends MediaTask {

    private final int timeoutSeconds = 30;

    public ServiceImageTask(ChatItem chatItem, DownloadListener listener) {
        super(chatItem, listener);
    }

    @Override
    public boolean execute() {
        updateProgress(timeoutSeconds);
        MeshStatsReporter sessionManager = CoreServiceConnection.getInstance().getSessionManager();
        if (sessionManager != null) {
            sessionManager.reportError(
                    message.getIncomingCode(),
                    message.getReceiveTime(),
                    message.getBody(),
                    message.getLocalId());
        }
        notifyFinished();
        return true;
    }
}
