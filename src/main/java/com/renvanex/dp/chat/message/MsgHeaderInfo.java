/*
 * Decodes a 40-byte record (8+4+8+4+8+4+4), taking its fields in declaration order.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MsgHeaderInfo implements Serializable {
	
	public long transId;
	public int result;
	public long userId;
	public int endFlag;
	public long timeStamp;
	public int packetIndex;
	public int packetCount;
	
	public void read(ByteBuffer buffer) {
		transId = buffer.getLong();
		result = buffer.getInt();
		userId = buffer.getLong();
		// endFlag is read as a 4-byte int here, not as one byte as in the stream classes.
		endFlag = buffer.getInt();
		timeStamp = buffer.getLong();
		packetIndex = buffer.getInt();
		packetCount = buffer.getInt();
	}

}
