/*
 * Serializable pair of a message id and an int state; getState widens the state to long on return.
 */
package com.renvanex.dp.chat.module.stream.model;

import java.io.Serializable;

public class TransferState implements Serializable {
	long msgId;
	int state;
	public long getMsgId() {
		return msgId;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	public long getState() {
		return state;
	}
}
