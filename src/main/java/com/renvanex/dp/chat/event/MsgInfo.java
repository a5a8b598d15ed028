package com.renvanex.dp.chat.event;

/**
 * Plain holder for a message id, an int type and a timestamp, each with a getter and setter; all
 * three default to zero.
 */
public class MsgInfo {
	private long msgId;
	
	private int type;
	private long timestamp;
	
	public long getMsgId() {
		return msgId;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public int getType() {
		return type;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
