/*
 * Decodes the reply to a sent stream chunk in 33 bytes: 8+4+8+4, a one-byte endFlag, then an
 * 8-byte timeStamp.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class SendStreamRsp implements Serializable {

	public long transId;
	public int result;
	public long msgId;
	public int packetIndex;
	public byte endFlag;
	public long timeStamp;

	public void read(ByteBuffer buffer) {
		transId = buffer.getLong();
		result = buffer.getInt();
		msgId = buffer.getLong();
		packetIndex = buffer.getInt();
		endFlag = buffer.get();
		timeStamp = buffer.getLong();
	}

}
