/*
 * One id-list entry, read as fromId, msgId, msgType and msgCount in 24 bytes (8+8+4+4).
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**离线消息发送者Id列表信息数据*/
public class OfflineMsgInfo implements Serializable {

	public long fromId;
	public long msgId;
	public int msgType;
	public int msgCount;
	
	public void read(ByteBuffer buffer) {
		
		fromId = buffer.getLong();
		msgId = buffer.getLong();
		msgType = buffer.getInt();
		msgCount = buffer.getInt();
	}

}
