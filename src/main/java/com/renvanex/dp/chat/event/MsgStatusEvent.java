package com.renvanex.dp.chat.event;

/**
 * Pairs a message id with an int status; both are zero until set.
 */
public class MsgStatusEvent {
	private long msgId;
	
	private int status;
	
	public long getMsgId() {
		return msgId;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	
}
