/*
 * Decodes three 8-byte values, transId, msgId and timeStamp, 24 bytes in all.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MsgRefTriple implements Serializable {
	
	public long transId;
	public long msgId;
	public long timeStamp;
	
	public void read(ByteBuffer buffer) {
		transId = buffer.getLong();
		msgId = buffer.getLong();
		timeStamp = buffer.getLong();
	}

}
