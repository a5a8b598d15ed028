/*
 * Encodes a status request whose header transId is the msgId; the body holds msgId and state.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MsgStatusReq implements Serializable{
	
	public long msgId;
	public int state;
	
	public int getSize() {
		// 52 bytes: a 12-byte body, leaving 40 for the header.
		return 52;
	}


	public void write(ByteBuffer buffer) {
		PacketHeader header = new PacketHeader();
		header.msgType = 8195;
		header.transId = msgId;
		header.cmd =  getSize();
		header.reserved = 48;
		
		header.encode(buffer);
		
		buffer.putLong(msgId);
		buffer.putInt(state);
	}
	
}
