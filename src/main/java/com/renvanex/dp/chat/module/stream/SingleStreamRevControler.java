/*
 * Fetches one segment of a one-to-one stream. start sends a GetStreamReq only when online, under a
 * new requestId that also keys a timeout timer, so the base class can retry on timeout. onEvent
 * takes the matching reply, cancels the timer, hands the packet with its timestamp or the failure
 * to the listener, and releases the controller.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.chat.decode.SingleChatNetWork;
import com.renvanex.dp.chat.message.GetStreamReq;
import com.renvanex.dp.chat.message.GetStreamRsp;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.TimerManager;

public class SingleStreamRevControler extends StreamRevControler {
    public SingleStreamRevControler(StreamKey streamKey, int streamType) {
        super(streamKey, streamType);
    }

    @Override
    public void start() {
        if (ensureOnline()) {
            TimerManager backgroundHandler = BackgroundThreadManager.getInstance().getBackgroundHandler();
            requestId = backgroundHandler.nextId();
            backgroundHandler.schedule(requestId, requestTimeout);

            GetStreamReq req = new GetStreamReq();
            req.msgId = streamKey.peerId;
            // streamType holds the segment index chosen by StreamManager.startStreamRev (1 for a
            // new stream), so it goes out as packetIndex.
            req.packetIndex = streamType;
            req.transId = requestId;
            // offline is true when the peer's message ID is in ActiveTransIds.
            req.offline = ActiveTransIds.containsId(streamKey.peerId);

            SingleChatNetWork.sendGetStreamReq(req);
        }

    }

    @Override
    public void release() {
        super.release();
    }

    public void onEvent(GetStreamRsp rsp) {
        Log2.verbose("SingleStreamRevControler", "onEvent(GetStreamRsp)" + rsp);
        // requestId of 0 means nothing is pending; the packet's msgId must equal the key's peerId,
        // so replies for other streams are dropped.
        if (requestId != 0 && requestId == rsp.transId && rsp.packet != null && rsp.packet.msgId == streamKey.peerId) {
            // Cancelled before reporting so no retry fires after the reply.
            BackgroundThreadManager.getInstance().getBackgroundHandler().cancel(requestId);
            requestId = 0;

            if (rsp.result == 1) {
                if (listener != null)
                    listener.onStreamReceived(streamKey, streamType, rsp.packet, rsp.timeStamp);
            } else {
                if (listener != null)
                    listener.onStreamError(streamKey, streamType);
            }
            // Unregisters after one result, so this controller handles no further replies.
            release();
        }
    }
}
