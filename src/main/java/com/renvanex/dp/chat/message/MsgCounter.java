/*
 * One per-sender count entry, read as an 8-byte fromId and a 4-byte msgCount, 12 bytes in all.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MsgCounter  implements Serializable {
	
	public long fromId;
	public int msgCount;
	
	public void read(ByteBuffer buffer) {
		fromId = buffer.getLong();
		msgCount = buffer.getInt();
	}
	
	@Override
	public String toString() {
		return "MSG_COUNTER [muFromId=" + fromId + ", muMsgCount=" + msgCount + "]";
	}
	

}
