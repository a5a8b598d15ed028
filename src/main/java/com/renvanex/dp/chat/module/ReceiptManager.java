/*
 * Handles message receipts in both directions. Incoming receipts of type 3 update the stored
 * message and post a ReceiptNotifyEvent on EventBus; other types are only logged. Outgoing
 * receipts are built from a ChatItem and sent over the private or group network, depending on the
 * item's chat type.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.decode.GroupChatNetwork;
import com.renvanex.dp.chat.decode.SingleChatNetWork;
import com.renvanex.dp.chat.message.FileTransferReq;
import com.renvanex.dp.chat.message.MsgReceiptReq;
import com.renvanex.dp.chat.message.ReceiveMsgReceipt;
import com.renvanex.dp.chat.module.model.ReceiptNotifyEvent;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;

import de.greenrobot.event.EventBus;

public class ReceiptManager {
    /**
     * j is the receipt's toId and j2 its msgId. The event is posted even when no stored message
     * matches, but a save happens only for a message that was found.
     */
    private static void handleReadReceipt(long j, long j2) {
        ChatItem queryMessageByPeer = ChatDbFacade.queryMessageByPeer(0, j2, 0);
        if (queryMessageByPeer != null) {
            ChatDbFacade.hasMessage(j, j2);
        }
        EventBus.getDefault().post(new ReceiptNotifyEvent(j, j2, 0));
        if (queryMessageByPeer != null) {
            ChatDbFacade.saveRecord(ChatFacade.saveMessage(queryMessageByPeer));
        }
    }

    public static void onReceiveReceipt(ReceiveMsgReceipt receipt) {
        switch (receipt.receiptType) {
            case 3:
                handleReadReceipt(receipt.toId, receipt.msgId);
                return;
            default:
                Log2.warn("ChatReceiptManager", "onReceiveReceipt muMsgReceiptType = " + receipt.receiptType);
                return;
        }
    }

    /**
     * Null items are skipped.
     */
    public static void sendReceipt(ChatItem chatEntity, int receiptType) {
        if (chatEntity != null) {
            if (chatEntity.isPrivateChat()) {
                sendPrivateReceipt(chatEntity, receiptType);
            } else {
                sendGroupReceipt(chatEntity, receiptType);
            }
        }
    }

    private static void sendPrivateReceipt(ChatItem chatMsgEntity, int receiptType) {
        MsgReceiptReq msgReceiptReq = new MsgReceiptReq();
        // From and to are swapped relative to the message, so the receipt goes from its recipient
        // back to its sender. sourceType travels in reserved2.
        msgReceiptReq.fromId = chatMsgEntity.getToId();
        msgReceiptReq.toId = chatMsgEntity.getFromId();
        msgReceiptReq.receiptType = receiptType;
        msgReceiptReq.msgId = chatMsgEntity.getMsgId();
        msgReceiptReq.transId = 0;
        msgReceiptReq.reserved2 = chatMsgEntity.getSourceType();
        SingleChatNetWork.sendMsgReceipt(msgReceiptReq);
    }

    private static void sendGroupReceipt(ChatItem chatMsgEntity, int receiptType) {
        // Only receipt type 2 is sent for group messages; other types are dropped without logging.
        switch (receiptType) {
            case 2:
                FileTransferReq fileTransferReq = new FileTransferReq();
                // The fields are packed into a FileTransferReq: the user's own id as peerId, the
                // sender as offset, the group as totalLength, msgId as userId, the receipt type as
                // chunkIndex and sourceType as flags.
                fileTransferReq.peerId = NBApplication.getSharedManager().getImid();
                fileTransferReq.offset = chatMsgEntity.getFromId();
                fileTransferReq.totalLength = chatMsgEntity.getGroupId();
                fileTransferReq.userId = chatMsgEntity.getMsgId();
                fileTransferReq.chunkIndex = receiptType;
                fileTransferReq.flags = chatMsgEntity.getSourceType();
                fileTransferReq.fileId = 0;
                GroupChatNetwork.sendGroupReceipt(fileTransferReq);
                return;
            default:
                return;
        }
    }
}
