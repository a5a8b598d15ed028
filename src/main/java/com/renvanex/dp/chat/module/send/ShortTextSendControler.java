/*
 * Starts sending a short text. When not logged in it sets status 1 and starts a task; otherwise it
 * sets status 2 and starts an upload, each with a limit of 30. Both branches report
 * onStateChanged(true) and return the result of the call they made.
 */
package com.renvanex.dp.chat.module.send;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackListener;
import com.renvanex.nb.app.NBApplication;

public class ShortTextSendControler extends BaseSendController {
    private final int startLimit = 30;
    private final int uploadLimit = 30;

    public ShortTextSendControler(ChatItem data, PlaybackListener cb) {
        super(data, cb);
    }

    @Override
    public boolean start2() {
        boolean loop = false;
        if (!NBApplication.getSharedManager().isLoggedIn()) {
            this.chatItem.setStatus(1);
            this.chatListener.onStateChanged(true);
            loop = this.startTask(this.startLimit);
        } else {
            this.chatItem.setStatus(2);
            this.chatListener.onStateChanged(true);
            loop = this.startUpload(this.uploadLimit);
        }
        return loop;
    }

}
