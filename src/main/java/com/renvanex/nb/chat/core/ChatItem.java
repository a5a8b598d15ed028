/*
 * Abstract serializable chat message holding ids, text, times and status codes, with plain
 * accessors and a second set of column-named accessors that read and write the same fields for
 * storage code. Subclasses supply direction, recall and thread uid through the abstract methods.
 * getOutgoingCode and getIncomingCode turn the direction into 0 or 1. Equality and hashing use
 * primaryKey, secondaryKey and threadId, and add peerId only when the sender is not the owner
 * reported by RemoteUserManager. Both therefore depend on that owner id at call time.
 */
package com.renvanex.nb.chat.core;

import com.renvanex.nb.mesh.RemoteUserManager;

import java.io.Serializable;

public abstract class ChatItem implements Serializable {
    /**
     * localId is the only field read and written under the item's own lock; getId and setId reach
     * it through those locked accessors.
     */
    long localId;
    long threadId;
    long senderId;
    long peerId;
    int sequence;
    int level;
    String body;
    long createTime;
    long timestamp;

    String extra;
    int state;
    long readTime;
    long receiveTime;
    int flags;
    short kind;
    short status;
    long primaryKey;
    long secondaryKey;
    String content;

    /**
     * Boolean wrapper, so getPinned returns null until setPinned is first called.
     */
    Boolean pinned;

    public ChatItem() {
    }

    public abstract boolean isIncoming();

    public abstract boolean isRecallable();

    public abstract long getThreadUid();

    /**
     * Direction codes are derived, not stored: an incoming item gives 0 here and 1 from
     * getIncomingCode, and an outgoing item gives the reverse.
     */
    public int getOutgoingCode() {
        return isIncoming() ? 0 : 1;
    }

    public int getIncomingCode() {
        return isIncoming() ? 1 : 0;
    }

    /**
     * The owner id is looked up on every call. equals and hashCode both branch on this result, so
     * they follow whatever owner is current.
     */
    public boolean isOwnMessage() {
        return senderId == RemoteUserManager.getInstance().getOwnerId();
    }

    public boolean isOtherMessage() {
        return !isOwnMessage();
    }

    public long getLocalId() {
        synchronized (this) {
            return this.localId;
        }
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setLocalId(long localId) {
        synchronized (this) {
            this.localId = localId;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKind(short kind) {
        this.kind = kind;
    }

    public void setPinned(boolean inst) {
        pinned = inst;
    }


    public long getThreadId() {
        return threadId;
    }


    /**
     * State 8 is sticky: once it is set, later calls are ignored. Example: state 8 followed by
     * setState(0) still leaves 8, while state 0 followed by setState(8) stores 8.
     */
    public void setState(int state) {
        if (this.state != 8) {
            this.state = state;
        }
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setBody(String body) {
        this.body = body;
    }


    public void setStatus(short status) {
        this.status = status;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setSequence(int id) {
        this.sequence = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getPeerId() {
        return peerId;
    }

    public void setLevel(int id) {
        this.level = id;
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if (this == object) {
            result = true;
        } else if (object == null) {
            result = false;
        } else if (getClass() != object.getClass()) {
            result = false;
        } else {
            ChatItem other = (ChatItem) object;
            if (this.primaryKey != other.primaryKey) {
                result = false;
            } else if (this.secondaryKey != other.secondaryKey) {
                result = false;
            } else if (this.threadId != other.threadId) {
                result = false;
            } else if (!isOtherMessage()) {
                result = true;
            } else if (this.peerId != other.peerId) {
                result = false;
            }
        }
        return result;
    }

    public String getContent() {
        return this.content;
    }

    public void setReceiveTime(long replySequence) {
        this.receiveTime = replySequence;
    }

    public long getReceiveTime() {
        return receiveTime;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public short getKind() {
        return kind;
    }


    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }


    @Override
    public int hashCode() {
        int result = 1;
        // Each long is folded to an int by XORing its high and low halves. Example: 0x100000002
        // becomes 0x100000003, which casts to 3.
        result = 31 * result + (int) (this.primaryKey ^ (this.primaryKey >>> 32));
        result = 31 * result + (int) (this.secondaryKey ^ (this.secondaryKey >>> 32));
        result = 31 * result + (int) (this.threadId ^ (this.threadId >>> 32));
        // Mirrors equals: peerId joins the hash only for messages from other users, so items that
        // are equal still hash alike.
        if (isOtherMessage()) {
            result = 31 * result + (int) (this.peerId ^ (this.peerId >>> 32));
        }
        return result;
    }

    public short getStatus() {
        return status;
    }


    public void setPrimaryKey(long placeId) {
        this.primaryKey = placeId;
    }


    public long getTimestamp() {
        return timestamp;
    }


    public void setSecondaryKey(long placeId) {
        this.secondaryKey = placeId;
    }

    public int getFlags() {
        return flags;
    }

    public String getBody() {
        return body;
    }

    public int getState() {
        return state;
    }

    public int getSequence() {
        return sequence;
    }


    public String getExtra() {
        return extra;
    }

    public long getReadTime() {
        return readTime;
    }

    public int getLevel() {
        return level;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public long getSecondaryKey() {
        return secondaryKey;
    }

    public Boolean getPinned() {
        return pinned;
    }

    // Column-named accessors used by the storage DAOs (messages / group_messages tables). The DAO
    // "content" column is the body and its "status" column is the state; see getBody/getState.
    public long getId() { return getLocalId(); }
    /**
     * Goes through setLocalId, so the id column is written under the same lock as localId.
     */
    public void setId(long id) { setLocalId(id); }
    /**
     * The msg id column is peerId. Changing it through setMsgId changes what equals compares and
     * what hashCode mixes in for other users' messages.
     */
    public long getMsgId() { return peerId; }
    public void setMsgId(long msgId) { this.peerId = msgId; }
    public long getFromUid() { return senderId; }
    public void setFromUid(long fromUid) { this.senderId = fromUid; }
    /**
     * The to-uid column reads receiveTime. PendingQueue and MessageDispatcher store the owner id
     * there through setReceiveTime.
     */
    public long getToUid() { return receiveTime; }
    public void setToUid(long toUid) { this.receiveTime = toUid; }
    /**
     * Message type and subtype columns are kind and status, shared with getKind and getStatus.
     */
    public short getMsgType() { return kind; }
    public void setMsgType(short msgType) { this.kind = msgType; }
    public short getMsgSubtype() { return status; }
    public void setMsgSubtype(short msgSubtype) { this.status = msgSubtype; }
    public int getSourceType() { return flags; }
    public void setSourceType(int sourceType) { this.flags = sourceType; }
    /**
     * The unread column is kept in sequence, so setSequence and setUnread overwrite each other.
     */
    public int getUnread() { return sequence; }
    public void setUnread(int unread) { this.sequence = unread; }
    public String getExtData() { return extra; }
    public void setExtData(String extData) { this.extra = extData; }
    /**
     * The ext state column is readTime, and the invalid state column below is level.
     */
    public long getExtState() { return readTime; }
    public void setExtState(long extState) { this.readTime = extState; }
    public int getInvalidState() { return level; }
    public void setInvalidState(int invalidState) { this.level = invalidState; }
    /**
     * order1 and order2 are primaryKey and secondaryKey, the first two equality and hash inputs.
     * Changing them on an item already held in a HashSet or used as a HashMap key breaks lookups.
     */
    public long getOrder1() { return primaryKey; }
    public void setOrder1(long order1) { this.primaryKey = order1; }
    public long getOrder2() { return secondaryKey; }
    public void setOrder2(long order2) { this.secondaryKey = order2; }
}
