/*
 * Encodes a state request: state goes into the header's extra field, and the body carries transId,
 * msgId, fromId and toId.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MsgStateReq implements Serializable {

	public long transId;
	public long msgId;
	public long fromId;
	public long toId;
	public int state;

	public int getSize() {
		// 72 bytes: a 32-byte body of four longs plus 40 for the header.
		return 64 + 8;
	}

	public void write(ByteBuffer buffer) {
		PacketHeader header = new PacketHeader();
		header.msgType = 8241;
		header.transId = transId;
		header.cmd =  getSize();
		header.reserved = 48;
		header.extra = state;

		header.encode(buffer);

		buffer.putLong(transId);
		buffer.putLong(msgId);
		buffer.putLong(fromId);
		buffer.putLong(toId);
	}
}
