/*
 * Serializable holder for a message id, a byte array and a separate length; nothing here ties
 * length to data.length.
 */
package com.renvanex.dp.chat.module.stream.model;

import java.io.Serializable;

public class StreamChunk implements Serializable {
	long msgId;
	byte[] data;
	int length;
	public long getMsgId() {
		return msgId;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public byte[] getData() {
		return data;
	}
	public int getLength() {
		return length;
	}
}
