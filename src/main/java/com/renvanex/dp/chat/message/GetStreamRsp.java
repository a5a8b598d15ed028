/*
 * Decodes a stream response as transId, result, the nested StreamPacket, then a trailing 8-byte
 * timeStamp.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class GetStreamRsp implements Serializable {

	public long transId;
	public int result;
	public long timeStamp;
	public StreamPacket packet = new StreamPacket();

	public void read(ByteBuffer buffer) {
		transId = buffer.getLong();
		result = buffer.getInt();
		// Throws BufferUnderflowException from StreamPacket.read when the data length is invalid.
		packet.read(buffer);
		timeStamp = buffer.getLong();
	}

}
