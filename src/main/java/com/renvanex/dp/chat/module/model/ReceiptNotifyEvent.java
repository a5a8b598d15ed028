package com.renvanex.dp.chat.module.model;

/**
 * A read receipt for a received message: the message's sender, its id and the chat type.
 */
public class ReceiptNotifyEvent {
    public long fromId;
    public long msgId;
    public int chatType;

    public ReceiptNotifyEvent(long fromId, long msgId, int chatType) {
        this.fromId = fromId;
        this.msgId = msgId;
        this.chatType = chatType;
    }
}
