/*
 * Encodes a delete request: the header, then msgId and flag.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MsgDeleteReq implements Serializable {

	public long msgId;
	public int flag;
	public int packetIndex;
	
	public int getSize() {
		// 52 bytes: a 12-byte body, leaving 40 for the header.
		return 52;
	}
	
	public void write(ByteBuffer buffer) {
		PacketHeader header = new PacketHeader();
		header.msgType = 8256;
		header.transId = msgId;
		header.cmd = getSize();
		header.reserved = 48;
		// packetIndex goes only into the header's extra field, never into the body, while msgId
		// fills both the header transId and the body.
		header.extra = packetIndex;

		header.encode(buffer);
		buffer.putLong(msgId);
		buffer.putInt(flag);

	}
}
