/*
 * Sends text in two phases. start2 sets status 1 and starts a task when not logged in, or sets
 * status 2 and starts an upload, each with a limit of 30. When a ReceiptInfo ack arrives that
 * matches the task id and group, the item takes its message id from the ack. The text is then
 * pushed through the StreamSendController built in the constructor. Stream callbacks set status 4
 * on stop or 3 on failure.
 */
package com.renvanex.dp.chat.module.send;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackListener;
import com.renvanex.dp.chat.module.ReceiptInfo;
import com.renvanex.dp.chat.module.stream.ControllerFactory;
import com.renvanex.dp.chat.module.stream.StreamSendController;
import com.renvanex.dp.chat.module.stream.StreamStateListener;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;

/**
 * Sends a text message through a stream.
 */
public class LongTextSendControler extends BaseSendController implements StreamStateListener {
    final String tag = "SendControler.LongText";
    private final int startLimit = 30;
    private final int uploadLimit = 30;

    StreamSendController stream;

    public LongTextSendControler(ChatItem data, PlaybackListener cb) {
        super(data, cb);
        // The stream gets this object as its StreamStateListener, so onStreamStop and onStreamFail
        // are called back here.
        this.stream = ControllerFactory.createChatControl(this.chatItem, this);
    }

    @Override
    public boolean start2() {
        boolean loop = false;

        if (!NBApplication.getSharedManager().isLoggedIn()) {
            this.chatItem.setStatus(1);
            loop = this.startTask(this.startLimit);
        } else {
            this.chatItem.setStatus(2);
            loop = this.startUpload(this.uploadLimit);
        }
        return loop;
    }

    @Override
    public void release() {
        // The stream is released before the base class releases its own state.
        this.stream.release();
        super.release();
    }

    @Override
    public void onStreamOk() {
    }

    @Override
    public void onStreamStop() {
        this.chatItem.setStatus(4);
        this.chatListener.onFinish();
    }

    @Override
    public void onStreamFail() {
        this.chatItem.setStatus(3);
        this.chatListener.onProgress(2, 0);
    }

    @Override
    public void onEvent(ReceiptInfo ack) {
        // Ignored unless a task is running and the ack's msgId equals the task id within this
        // item's group.
        if (ack != null && this.taskId != 0 && ack.msgId == this.taskId
                && ack.groupId == this.chatItem.getGroupId()) {
            long uid = NBApplication.getSharedManager().getImid();
            // An ack addressed to another user is logged and dropped without cancelling the task.
            if (ack.toId != uid) {
                Log2.warn(this.tag, "TextMsgDataRsp error uid = " + ack.toId);
                return;
            }
            this.cancelTask();
            if (ack.type != 1) {
                Log2.warn(this.tag, "TextMsgDataRsp error result = " + ack.type);
                this.chatItem.setStatus(3);
                this.chatListener.onProgress(2, ack.type);
            } else {
                // The ack's fromId becomes the item's message id.
                this.chatItem.setMsgId(ack.fromId);
                // not initialized yet
                if (this.chatItem.getTimeStamp() == 0) {
                    this.chatItem.setTimeStamp(ack.time * 1000);
                }
                String content = this.chatItem.getContent();
                // The data must be queued before the end marker, and both before startSend.
                // getBytes uses the platform default charset.
                this.stream.addData(content.getBytes(), 0, (byte) 0); // text data
                this.stream.addData(null, 0, (byte) 1); // finish flag
                this.stream.startSend();
            }
        }
    }

}
