/*
 * Serializable pair of a message id and a file path; the path can be set but has no getter here.
 */
package com.renvanex.dp.chat.module.stream.model;

import java.io.Serializable;

public class TransferRecord implements Serializable {
	long msgId;
		
	public long getMsgId() {
		return msgId;
	}
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	String filePath;
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
