/*
 * Serializable pair of a message id and an integer count, with plain getters and setters.
 */
package com.renvanex.dp.chat.module.stream.model;

import java.io.Serializable;

public class TransferCount implements Serializable {
	long msgId;
	int count;
	public long getMsgId() {
		return msgId;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	public int getCount() {
		return count;
	}
	
}
