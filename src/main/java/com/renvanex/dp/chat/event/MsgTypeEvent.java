package com.renvanex.dp.chat.event;

/**
 * Carries a message id together with a type and a subtype code, all zero by default and filled
 * through setters.
 */
public class MsgTypeEvent {
	private long msgId;
	
	private int type;
	
	private int subtype;
	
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
	
	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}
}
