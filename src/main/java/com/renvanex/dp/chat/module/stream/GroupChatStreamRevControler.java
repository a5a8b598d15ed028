/*
 * Sends a group chat's stream packets over GroupChatNetwork and ties the network's reply back to
 * the outstanding packet. sendPacket draws a fresh id from the background TimerManager, schedules
 * a timer under it and sends the packet with that id. onEvent accepts only a MessageQueryInfo
 * whose msgId, groupId and timestamp match that id and the chat item, then clears the transaction
 * and reports success or failure to the base class.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.chat.decode.GroupChatNetwork;
import com.renvanex.dp.chat.message.MessageQueryInfo;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.nb.util.TimerManager;

public class GroupChatStreamRevControler extends StreamSendController {
    public GroupChatStreamRevControler(ChatItem chatItem, StreamStateListener listener) {
        super(chatItem, listener);
    }

    @Override
    public void sendPacket(StreamPacket packet) {
        TimerManager backgroundHandler = BackgroundThreadManager.getInstance().getBackgroundHandler();
        // The same id keys both the timer and the request, so a reply or a timeout can be matched
        // to this packet.
        transId = backgroundHandler.nextId();
        backgroundHandler.schedule(transId, 10);
        GroupChatNetwork.sendGroupStream(transId,
                chatItem.getChatId(),
                chatItem.getMsgId(),
                packet.seconds,
                sendCount,
                packet.endFlag,
                packet.data);
        packet.sending = true;
    }

    public void onEvent(MessageQueryInfo info) {
        // Requires all three to match, so replies for other packets, groups or messages are
        // ignored.
        if (info.msgId == transId &&
                info.groupId == chatItem.getGroupId() &&
                info.timestamp == chatItem.getMsgId()) {
            resetTrans();

            // type 1 goes to onPacketSendSuccess with info.extra; any other type goes to
            // onPacketSendFail.
            if (info.type == 1) {
                onPacketSendSuccess(info.extra);
            } else {
                onPacketSendFail();
            }
        }
    }
}
