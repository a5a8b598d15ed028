/*
 * Receives a streamed message as raw bytes and stores them in a new local file. start asks
 * StreamManager for the stream keyed by group id and message id. EventBus then delivers error,
 * begin and stop events, and each handler ignores an event unless both ids match this item. On
 * stop the bytes are written to a file whose path comes from ChatModuleUtil.getVoiceFilePath and
 * server time. On success the stream buffer is cleared and the item's file path, extra state and
 * status are set before the listener is told.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatModuleUtil;
import com.renvanex.dp.chat.module.PlaybackCallback;
import com.renvanex.dp.chat.module.stream.StreamManager;
import com.renvanex.dp.chat.module.stream.model.StreamBeginEvent;
import com.renvanex.dp.chat.module.stream.model.StreamErrorEvent;
import com.renvanex.dp.chat.module.stream.model.StreamStopEvent;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.util.CommonUtils;

public class ChunkRevControler extends RevControler {

    public ChunkRevControler(ChatItem data, PlaybackCallback cb) {
        super(data, cb);
    }

    @Override
    public boolean start() {
        // Only requests the stream and returns true at once; results arrive later through the
        // onEvent handlers.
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

            // The content is overwritten with the text form of the stream state that StreamManager
            // reports, before the data itself is read.
            this.session.setContent(String.valueOf(StreamManager.getInstance().getStreamState(this.session.getGroupId(), this.session.getMsgId())));
            
            byte[] data = StreamManager.getInstance().getStreamData(this.session.getGroupId(),
                    this.session.getMsgId());
            long timeMsec = CoreServiceConnection.getInstance().getServerTime();
            String file = ChatModuleUtil.getVoiceFilePath(timeMsec);
            // Bumps the millisecond value until the path is unused, so an existing file is not
            // overwritten; for example, if the path for 1000 exists, 1001 is tried next.
            while(CommonUtils.fileExists(file)) {
                timeMsec++; // try the next name until one is free
                file = ChatModuleUtil.getVoiceFilePath(timeMsec);
            }

            long createTime = StreamManager.getInstance().getStreamTransId(
                    this.session.getGroupId(), this.session.getMsgId());
            // A zero transaction id leaves the timestamp alone; otherwise it is taken as seconds
            // and scaled to milliseconds, so 1700 becomes 1700000.
            if (createTime != 0) {
                this.session.setTimeStamp(createTime * 1000);
            }

            // The stream buffer is cleared only when the write succeeds, so on failure the bytes
            // stay held in StreamManager.
            if (CommonUtils.writeBytesToFile(data, file)) {
                // cleanup memory stream
                StreamManager.getInstance().clearStream(this.session.getGroupId(),
                        this.session.getMsgId());
                this.session.setExtData(file);
                this.session.setExtState(1L);
                this.session.setStatus(20);
                this.listener.onStart();
            } else {
                this.session.setStatus(19); // error
                this.listener.onProgress(0, 0);
            }
        }
    }

}
