/*
 * Encodes an outgoing message receipt, sent by SingleChatNetWork.sendMsgReceipt. It is not
 * Serializable, so it is only encoded and never posted in a Bundle.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.nio.ByteBuffer;

/**消息回执*/
public class MsgReceiptReq {
	
	public long transId;
	public long msgId;
	public long fromId;
	public long toId;
	public int receiptType;
	public int reserved1;
	public int reserved2;
	
	public int getSize() {
		// 84 bytes: four longs and three ints make a 44-byte body, leaving 40 for the header; the
		// body mirrors what ReceiveMsgReceipt.read consumes.
		return 64 + 20;
	}

	public void write(long userId, ByteBuffer buffer) {
		PacketHeader header = new PacketHeader();
		header.msgType = 16516;
		header.transId = userId;
		header.cmd = getSize();
		header.reserved = 48;
		
		header.encode(buffer);
		
		buffer.putLong(transId);
		buffer.putLong(msgId);
		buffer.putLong(fromId);
		buffer.putLong(toId);
		
		buffer.putInt(receiptType);
		buffer.putInt(reserved1);
		buffer.putInt(reserved2);
	}
	
}
