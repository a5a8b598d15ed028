package com.renvanex.dp.chat.module.stream.model;

import java.io.Serializable;

/**
 * Posted by StreamManager when the server pauses a stream; receivers stop waiting for it. The
 * stream is keyed by group id (0 for one-to-one) and message id.
 */
public class StreamErrorEvent implements Serializable {
	long groupId;
	long msgId;
	public long getGroupId() {
		return groupId;
	}
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	public long getMsgId() {
		return msgId;
	}
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
}
