/*
 * Encodes one outgoing stream chunk: the header, then transId, fromId and toId, then the
 * StreamPacket.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class SendStreamReq implements Serializable {

	public long transId;
	public long fromId;
	public long toId;
	public StreamPacket packet = new StreamPacket();

	public int getSize() {
		// The size grows with the packet's dataLen: 900 data bytes give 900 + 22 + 64 = 986.
		return packet.getSize() + 64;
	}

	public void write(long userId, ByteBuffer buffer) {
		PacketHeader header = new PacketHeader();
		header.msgType = 8257;
		// The header transId carries the caller's userId, which is separate from the body's
		// fromId.
		header.transId = userId;
		header.cmd = getSize();
		header.reserved = 48;
		
		header.encode(buffer);
		
		buffer.putLong(transId);
		buffer.putLong(fromId);
		buffer.putLong(toId);

		packet.write(buffer);
	}
}
