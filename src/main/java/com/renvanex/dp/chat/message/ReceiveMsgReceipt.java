/*
 * Decodes an incoming receipt laid out the same way as the 44-byte body MsgReceiptReq writes;
 * SingleChatNetWork posts it with code 21.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

/** 消息回执 */
public class ReceiveMsgReceipt implements Serializable {

	public long transId;
	public long msgId;
	public long fromId;
	public long toId;
	public int receiptType;
	public int reserved1;
	public int reserved2;

	public void read(ByteBuffer buffer) {
		transId = buffer.getLong();
		msgId = buffer.getLong();
		fromId = buffer.getLong();
		toId = buffer.getLong();

		receiptType = buffer.getInt();
		reserved1 = buffer.getInt();
		reserved2 = buffer.getInt();
	}

}
