/*
 * Holds one chat message in local form and converts it to and from the packet type
 * ChatMessageInfo. The packet constructor maps fields in, turning seconds into milliseconds and
 * the pair type 5 with flag 1 into type 258. toPacket maps them back, so the two must stay in step
 * when a field changes. Subclasses decide private versus group chat, which steers getChatType and
 * the packet's target. equals and hashCode use the order fields and the thread id, and add msgId
 * only for messages not sent by the current user.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.dp.chat.message.ChatMessageInfo;
import com.renvanex.nb.app.NBApplication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatItem implements Serializable {
    String strContent = null;
    String strExtData = null;
    String strExtData2 = null;
    long timeStamp;
    /**
     * Stays null until setReadFlag is called, so callers can tell "never set" from false.
     */
    Boolean readFlag = null;
    long threadId;
    int sourceType;
    /**
     * The packet constructor sets this to 17. Once it is 8, setStatus no longer changes it; 32 and
     * 33 mark the item as recalled.
     */
    int nStatus;
    int nInvalidState;
    int nUnRead;
    long uExtState;
    long uExtState2;
    long groupId;
    short subMsgType;
    long msgId;
    long nOrder1;
    long nOrder2;
    /**
     * Read and written only under this object's lock, through getRowId and setRowId.
     */
    long rowId;
    long fromId;
    long toId;
    short msgType;

    public ChatItem() {
    }

    /**
     * Maps receiverId to msgId, seqId to fromId, sendTime to toId, msgFlags to subMsgType and
     * status to sourceType. New items start with status 17 and one unread.
     */
    public ChatItem(ChatMessageInfo chatMessageInfo) {
        this.msgId = chatMessageInfo.receiverId;
        this.fromId = chatMessageInfo.seqId;
        this.toId = chatMessageInfo.sendTime;
        // type 5 with flag 1 is kept locally as type 258 (custom emoji)
        if (chatMessageInfo.msgType == (short) 5 && chatMessageInfo.msgFlags == (short) 1) {
            this.msgType = (short) 258;
        } else if (chatMessageInfo.msgType != (short) 20 || chatMessageInfo.sendTime != NBApplication.getSharedManager().getImid()) {
            this.msgType = chatMessageInfo.msgType;
        } else {
            this.msgType = chatMessageInfo.msgType;
            try {
                long optLong = new JSONObject(chatMessageInfo.content).optLong("toid");
                // optLong yields 0 when toid is absent, so a result of 0 keeps the earlier value.
                if (optLong != 0) {
                    this.toId = optLong;
                }
            } catch (JSONException e) {
            }
        }
        this.subMsgType = chatMessageInfo.msgFlags;
        // The packet's groupId carries seconds here; for example, 12345 becomes a timeStamp of
        // 12345000 ms, and toPacket divides by 1000 to get it back.
        this.timeStamp = 1000 * chatMessageInfo.groupId;
        this.sourceType = chatMessageInfo.status;
        this.strContent = chatMessageInfo.content;
        this.nStatus = 17;
        this.nUnRead = 1;
    }

    /**
     * Compares the sender with the logged-in user's id, which is read again on each call.
     */
    public boolean isSentByMe() {
        return this.fromId == NBApplication.getSharedManager().getImid();
    }

    public boolean isReceivedFromOther() {
        return !isSentByMe();
    }

    public abstract long getChatId();

    /**
     * Returns 0 for private chats and 1 otherwise, based on the subclass's isPrivateChat.
     */
    public int getChatType() {
        return isPrivateChat() ? 0 : 1;
    }

    public long getRowId() {
        long j;
        synchronized (this) {
            j = this.rowId;
        }
        return j;
    }

    public void setSourceType(int i) {
        this.sourceType = i;
    }

    public void setRowId(long j) {
        synchronized (this) {
            this.rowId = j;
        }
    }

    public void setContent(String str) {
        this.strContent = str;
    }

    public void setMsgType(short s) {
        this.msgType = s;
    }

    public void setReadFlag(boolean z) {
        this.readFlag = Boolean.valueOf(z);
    }

    public long getThreadId() {
        return this.threadId;
    }

    /**
     * Once nStatus is 8, later calls are ignored, so 8 is final for this object.
     */
    public void setStatus(int i) {
        if (this.nStatus != 8) {
            this.nStatus = i;
        }
    }

    public void setThreadId(long j) {
        this.threadId = j;
    }

    public void setExtData(String str) {
        this.strExtData = str;
    }

    public void setSubMsgType(short s) {
        this.subMsgType = s;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setUnRead(int i) {
        this.nUnRead = i;
    }

    public void setGroupId(long j) {
        this.groupId = j;
    }

    public void setExtData2(String str) {
        this.strExtData2 = str;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setInvalidState(int i) {
        this.nInvalidState = i;
    }

    public void setMsgId(long j) {
        this.msgId = j;
    }

    public long getFromId() {
        return this.fromId;
    }

    public void setFromId(long j) {
        this.fromId = j;
    }

    /**
     * Two items of the same class match on nOrder1, nOrder2 and threadId. msgId is compared only
     * when this item was received from someone else, so for the user's own messages msgId may
     * differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ChatItem chatItem = (ChatItem) obj;
        if (this.nOrder1 != chatItem.nOrder1) {
            return false;
        }
        if (this.nOrder2 != chatItem.nOrder2) {
            return false;
        }
        if (this.threadId != chatItem.threadId) {
            return false;
        }
        if (!isReceivedFromOther() || this.msgId == chatItem.msgId) {
            return true;
        }
        return false;
    }

    public long getToId() {
        return this.toId;
    }

    public void setToId(long j) {
        this.toId = j;
    }

    public short getMsgType() {
        return this.msgType;
    }

    public void setTimeStamp(long j) {
        this.timeStamp = j;
    }

    public short getSubMsgType() {
        return this.subMsgType;
    }

    public void setExtState(long j) {
        this.uExtState = j;
    }

    public void setExtState2(long j) {
        this.uExtState2 = j;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public abstract boolean isGroupChat();

    public int getSourceType() {
        return this.sourceType;
    }

    public void setOrder1(long j) {
        this.nOrder1 = j;
    }

    public String getContent() {
        return this.strContent;
    }

    public void setOrder2(long j) {
        this.nOrder2 = j;
    }

    public int getStatus() {
        return this.nStatus;
    }

    public int getUnRead() {
        return this.nUnRead;
    }

    public String getExtData() {
        return this.strExtData;
    }

    public long getExtState() {
        return this.uExtState;
    }

    public long getExtState2() {
        return this.uExtState2;
    }

    public int getInvalidState() {
        return this.nInvalidState;
    }

    public long getOrder1() {
        return this.nOrder1;
    }

    public long getOrder2() {
        return this.nOrder2;
    }

    public abstract boolean isPrivateChat();

    public Boolean getReadFlag() {
        return this.readFlag;
    }

    @Override
    public String toString() {
        return "ChatItem [uRowId=" + this.rowId + ", uThreadId=" + this.threadId + ", uGroupId=" + this.groupId + ", uMsgId=" + this.msgId + ", uFromId=" + this.fromId + ", uToId=" + this.toId + ", sMsgType=" + this.msgType + ", sSubMsgType=" + this.subMsgType + ", uTimeStamp=" + this.timeStamp + ", nSourceType=" + this.sourceType + ", strContent=" + this.strContent + ", nStatus=" + this.nStatus + ", nUnRead=" + this.nUnRead + ", strExtData=" + this.strExtData + ", uExtState=" + this.uExtState + ", nInvalidState=" + this.nInvalidState + ", nOrder1=" + this.nOrder1 + ", nOrder2=" + this.nOrder2 + ", strExtData2=" + this.strExtData2 + ", uExtState2=" + this.uExtState2 + "]";
    }

    /**
     * Mixes the same fields as equals, folding each long to an int by XOR of its high and low
     * halves. msgId is added only for received messages, so items can serve as map keys, as in
     * DownloadRegistry.
     */
    @Override
    public int hashCode() {
        int i = (((((int) ((this.nOrder1 >>> 32) ^ this.nOrder1)) + 31) * 31 + ((int) ((this.nOrder2 >>> 32) ^ this.nOrder2))) * 31) + ((int) ((this.threadId >>> 32) ^ this.threadId));
        if (isReceivedFromOther()) {
            return (i * 31) + ((int) ((this.msgId >>> 32) ^ this.msgId));
        }
        return i;
    }

    /**
     * Builds an outgoing packet from this item, with the current user's id as seqId.
     */
    public ChatMessageInfo toPacket() {
        ChatMessageInfo chatMessageInfo = new ChatMessageInfo();
        // Types 9 and 4 send no content and clear encryptFlag, so for them extra2 becomes 0.
        if (this.msgType == (short) 9 || this.msgType == (short) 4) {
            chatMessageInfo.content = null;
            chatMessageInfo.encryptFlag = 0;
        } else {
            chatMessageInfo.content = this.strContent;
        }
        chatMessageInfo.seqId = NBApplication.getSharedManager().getImid();
        chatMessageInfo.chatType = 0;
        chatMessageInfo.priority = isGroupChat() ? (byte) 3 : (byte) 1;
        chatMessageInfo.receiverId = this.msgId;
        if (chatMessageInfo.content == null) {
            chatMessageInfo.extra2 = 0;
        } else {
            // extra2 is the content length in bytes of the platform default charset, not in chars;
            // for example, two CJK characters give 6 under UTF-8.
            chatMessageInfo.extra2 = chatMessageInfo.content.getBytes().length;
        }
        // Reverses the constructor's mapping: local type 258 goes out as type 5 with flag 1, and
        // every other type goes out with flag 0.
        if (this.msgType == (short) 258) {
            chatMessageInfo.msgType = 5;
            chatMessageInfo.msgFlags = 1;
        } else {
            chatMessageInfo.msgType = this.msgType;
            chatMessageInfo.msgFlags = 0;
        }
        // Integer division drops the milliseconds; for example, 12345678 becomes 12345.
        chatMessageInfo.groupId = this.timeStamp / 1000;
        // sendTime carries the target: toId for private chats, groupId otherwise.
        if (isPrivateChat()) {
            chatMessageInfo.sendTime = this.toId;
        } else {
            chatMessageInfo.sendTime = this.groupId;
        }
        chatMessageInfo.subType = 0;
        chatMessageInfo.retryCount = 0;
        chatMessageInfo.version = 0;
        return chatMessageInfo;
    }

    /**
     * Status 32 or 33 counts as recalled.
     */
    public boolean isRecalled() {
        return this.nStatus == 32 || this.nStatus == 33;
    }
}
