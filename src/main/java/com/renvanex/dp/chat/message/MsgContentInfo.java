/*
 * Decodes a message content reply: transId and result, then the message itself through
 * ChatMessageInfo.read.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**消息内容回复*/
public class MsgContentInfo implements Serializable {

	public long transId;
	public int result;
	public ChatMessageInfo msg = new ChatMessageInfo();
	
	public void read(ByteBuffer buffer) {
		transId = buffer.getLong();
		result = buffer.getInt();
		msg.read(buffer);
	}
	
}
