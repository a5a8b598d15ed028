/*
 * Send task for file items that either finishes at once or waits for upload events. execute sets
 * state 18 and succeeds immediately if the file named by the body exists locally. Otherwise, for a
 * retry (non-zero local id), it resets the progress and asks the session manager to send again.
 * The task stays registered on the default EventBus until release, and upload progress and result
 * events matched by file name drive the callback.
 */
package com.renvanex.nb.chat.task;

import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.MessageSentEvent;
import com.renvanex.nb.chat.core.PicPathBuilder;
import com.renvanex.nb.chat.core.UploadListener;
import com.renvanex.nb.chat.core.UploadProgressEvent;
import com.renvanex.nb.service.MeshStatsReporter;
import com.renvanex.nb.util.CommonUtils;

import de.greenrobot.event.EventBus;

public class ResendTask extends ChatTask {

    boolean isRetry;

    public ResendTask(ChatItem msgItem, UploadListener listener) {
        super(msgItem, listener);
        isRetry = msgItem.getLocalId() != 0;
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean execute() {
        message.setState(18);
        String path = message.getBody();
        if (CommonUtils.fileExists(PicPathBuilder.buildPicPath(path))) {
            onSuccess();
        } else if (isRetry) {
            message.setReadTime(0);
            MeshStatsReporter sessionManager = CoreServiceConnection.getInstance().getSessionManager();
            sessionManager.reportEvent(message.getIncomingCode(), message.getSenderId(), 1, path);
        }
        return true;
    }

    public void onEvent(MessageSentEvent event) {
        if (event.fileName != null && event.fileName.equals(message.getBody())) {
            if (event.result == 0) {
                onSuccess();
            } else {
                onFailure();
            }
        }
    }

    public void onEvent(UploadProgressEvent event) {
        if (event.fileName != null && event.fileName.equals(message.getBody())) {
            // Progress is stored as a whole percent through readTime. For example, current 300 of
            // total 1200 gives 300*100/1200 = 25.
            message.setReadTime(event.current * 100 / event.total);
            callback.onResult(false);
        }
    }
}
