/*
 * Sends a one-to-one chat's stream packets over SingleChatNetWork and ties the reply back to the
 * outstanding packet. sendPacket draws a fresh id from the background TimerManager, schedules a
 * timer under it and sends; onEvent accepts only a SendStreamRsp whose transId and msgId match,
 * then clears the transaction and reports the result to the base class.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.chat.decode.SingleChatNetWork;
import com.renvanex.dp.chat.message.SendStreamRsp;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.nb.util.TimerManager;

public class SingleChatStreamRevControler extends StreamSendController {
    public SingleChatStreamRevControler(ChatItem chatItem, StreamStateListener listener) {
        super(chatItem, listener);
    }

    @Override
    public void sendPacket(StreamPacket packet) {
        TimerManager backgroundHandler = BackgroundThreadManager.getInstance().getBackgroundHandler();
        transId = backgroundHandler.nextId();
        // The id keys both the timer and the request, so a timeout or a reply refers to this
        // packet.
        backgroundHandler.schedule(transId, 10);
        // The argument order differs from the group call: seconds goes last here.
        SingleChatNetWork.sendStreamReq(transId,
                chatItem.getChatId(),
                chatItem.getMsgId(),
                sendCount,
                packet.endFlag,
                packet.data,
                packet.seconds);
        packet.sending = true;
    }

    public void onEvent(SendStreamRsp rsp) {
        // Replies for other packets or messages are ignored.
        if (rsp.transId == transId && rsp.msgId == chatItem.getMsgId()) {
            resetTrans();

            // result 1 passes the reply's timeStamp to onPacketSendSuccess; anything else goes to
            // onPacketSendFail.
            if (rsp.result == 1) {
                onPacketSendSuccess(rsp.timeStamp);
            } else {
                onPacketSendFail();
            }
        }
    }
}
