/*
 * Encodes a request for one stream packet: the header, then transId, msgId and packetIndex.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class GetStreamReq implements Serializable {

	public long transId;
	public long msgId;
	public int packetIndex;
	public boolean offline;
	
	public int getSize() {
		// 60 bytes in total; the body takes 8+8+4 = 20, leaving 40 for the header.
		return 60;
	}

	public void write(long userId, ByteBuffer buffer) {
		PacketHeader header = new PacketHeader();
		header.msgType = 8253;
		header.transId = userId;
		header.cmd = getSize();
		header.reserved = 48;
		// extra is set to 1 only for online requests; offline ones leave it at its default.
		if(!offline) {
			header.extra = 1;
		}
		
		header.encode(buffer);
		
		buffer.putLong(transId);
		buffer.putLong(msgId);
		buffer.putInt(packetIndex);
	}
}
