/*
 * Receives a message whose text arrives through a stream. start requests the stream by group and
 * message id and returns at once. EventBus then delivers error, begin and stop events, and each
 * handler acts only when both ids match this item. On stop the bytes become the item's content and
 * the timestamp may be taken from the transaction id. The stream buffer is then cleared and the
 * item is completed.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackCallback;
import com.renvanex.dp.chat.module.stream.StreamManager;
import com.renvanex.dp.chat.module.stream.model.StreamBeginEvent;
import com.renvanex.dp.chat.module.stream.model.StreamErrorEvent;
import com.renvanex.dp.chat.module.stream.model.StreamStopEvent;

public class StreamRevControler extends RevControler {

    public StreamRevControler(ChatItem data, PlaybackCallback cb) {
        super(data, cb);
    }

    @Override
    public boolean start() {
        StreamManager.getInstance().requestStream(this.session.getGroupId(), this.session.getMsgId());
        return true;
    }

    @Override
    public void release() {
        super.release();
    }

    public void onEvent(StreamErrorEvent event) {
        if (event.getMsgId() == this.session.getMsgId()
                && event.getGroupId() == this.session.getGroupId()) {
            this.session.setStatus(19); // error
            this.listener.onStop();
        }
    }

    public void onEvent(StreamBeginEvent event) {
        if (event.getMsgId() == this.session.getMsgId()
                && event.getGroupId() == this.session.getGroupId()) {
            this.session.setStatus(19); // error
            this.listener.onProgress(0, 0);
        }
    }

    public void onEvent(StreamStopEvent event) {
        if (event.getMsgId() == this.session.getMsgId()
                && event.getGroupId() == this.session.getGroupId()) {
            byte[] data = StreamManager.getInstance().getStreamData(this.session.getGroupId(),
                    this.session.getMsgId());
            String content = "";
            try {
                // new String decodes with the platform default charset; a null array throws, which
                // leaves the content empty.
                content = new String(data);
            } catch (Exception e) { // ignore any error
            }
            this.session.setContent(content);
            long createTime = StreamManager.getInstance().getStreamTransId(
                    this.session.getGroupId(), this.session.getMsgId());
            // A zero id keeps the existing timestamp; any other value is taken as seconds and
            // scaled to milliseconds.
            if (createTime != 0) {
                this.session.setTimeStamp(createTime * 1000);
            }
            // cleanup memory stream
            StreamManager.getInstance()
                    .clearStream(this.session.getGroupId(), this.session.getMsgId());
            this.session.setStatus(20);
            this.listener.onStart();
        }
    }

}
