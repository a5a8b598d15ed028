package com.renvanex.nb.chat.core;

import java.io.Serializable;

/**
 * Result of a text or file send reported by the mesh session. type is the chat type (0 one-to-one,
 * 1 group), result 0 means delivered, receiveTime is the peer and localId the sent item's row id.
 */
public class MessageAckEvent implements Serializable {
    public final int type;
    public final int result;
    public final long receiveTime;
    public final long localId;

    public MessageAckEvent(int type, int result, long receiveTime, long localId) {
        this.type = type;
        this.result = result;
        this.receiveTime = receiveTime;
        this.localId = localId;
    }
}
