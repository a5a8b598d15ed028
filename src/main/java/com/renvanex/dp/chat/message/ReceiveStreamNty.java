/*
 * Decodes a stream notification: transId, the nested StreamPacket, then a trailing 8-byte
 * timeStamp, in GetStreamRsp's order minus result.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class ReceiveStreamNty implements Serializable {
	
	public long transId;
	public long timeStamp;
	public StreamPacket packet = new StreamPacket();

	
	public void read(ByteBuffer buffer) {
		transId = buffer.getLong();
		packet.read(buffer);
		timeStamp = buffer.getLong();
	}

}
