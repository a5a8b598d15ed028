/*
 * Fetches one segment of a group stream. start sends a MessageStatusReq only when online, under a
 * new requestId that also keys a timeout timer; a timeout makes the base class retry by calling
 * start again. onEvent takes the matching reply, cancels the timer, hands the segment or the
 * failure to the listener and then releases the controller.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.chat.decode.GroupChatNetwork;
import com.renvanex.dp.chat.message.MessageDetailInfo;
import com.renvanex.dp.chat.message.MessageStatusReq;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.TimerManager;

public class GroupStreamRevControler extends StreamRevControler {
    public GroupStreamRevControler(StreamKey streamKey, int streamType) {
        super(streamKey, streamType);
    }

    @Override
    public void start() {
        if (ensureOnline()) {
            TimerManager backgroundHandler = BackgroundThreadManager.getInstance().getBackgroundHandler();
            requestId = backgroundHandler.nextId();
            // If no matching reply cancels this timer, the base class TimerEvent handler calls
            // start again, up to maxRetry times.
            backgroundHandler.schedule(requestId, requestTimeout);

            // The request's fields carry the lookup: seqId holds the group, timestamp the message,
            // status the segment index and userId the request id used to match the reply.
            MessageStatusReq req = new MessageStatusReq();
            req.groupId = NBApplication.getSharedManager().getImid();
            req.seqId = streamKey.groupId;
            req.timestamp = streamKey.peerId;
            req.status = streamType;
            req.userId = requestId;
            GroupChatNetwork.getStreamReq(req);
        }

    }

    public void onEvent(MessageDetailInfo info) {
        Log2.verbose("GroupStreamRevControler", "onEvent(GetGroupStreamRsp)" + info);
        // requestId of 0 means no request is pending, so late or repeated replies are dropped; the
        // group and message checks keep replies for other streams out.
        if (requestId != 0 && requestId == info.msgId &&
                info.groupId == streamKey.groupId && info.body != null && info.body.msgId == streamKey.peerId) {
            // Cancelled before reporting so the timer cannot trigger a retry after the reply.
            BackgroundThreadManager.getInstance().getBackgroundHandler().cancel(requestId);
            requestId = 0;

            if (info.type == 1) {
                if (listener != null)
                    listener.onStreamReceived(streamKey, streamType, info.body, info.timestamp);
            } else {
                if (listener != null)
                    listener.onStreamError(streamKey, streamType);
            }
            // release clears the listener and unregisters from EventBus, so one controller
            // delivers at most one result.
            release();
        }
    }
}
