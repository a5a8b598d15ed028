/*
 * Decodes the offline message count response: a fixed 25-byte prefix (8+4+8+1+4), then one 12-byte
 * MsgCounter per entry. It is Serializable so that SingleChatNetWork can post it in a Bundle.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** 离线消息数量应答*/
public class GetOfflineMsgCountRsp implements Serializable {
	
	public long msgTransId;
	public int result;
	public long userId;
	public byte endFlag;
	public int packetCount;
	/**
	 * Starts as 32 null slots; read replaces the array only when the count is positive.
	 */
	public MsgCounter[] groupInfos = new MsgCounter[32];
	
	public void read(ByteBuffer buffer) {
		msgTransId = buffer.getLong();
		result = buffer.getInt();
		userId = buffer.getLong();
		endFlag = buffer.get();
		packetCount = buffer.getInt();
		
		// Counts above 32 are cut to 32, so 40 entries read 32 and leave the other 96 bytes
		// unread; a zero or negative count reads none.
		if(packetCount>32) {
			packetCount = 32;
		}
		if(packetCount>0) {
			groupInfos = new MsgCounter[packetCount];
		}
		
		for(int i=0; i<packetCount; ++i ) {
			
			groupInfos[i] = new MsgCounter();
			
			groupInfos[i].read(buffer);
			
		}
	}
	
	@Override
	public String toString() {
		return "GetOfflineMsgCountRsp [muTransId=" + msgTransId + ", muResult=" + result + ", muUserId=" + userId + ", muEndFlag=" + endFlag
				+ ", muPacketCount=" + packetCount + ", mGroupOffLineMsgInfo=" + Arrays.toString(groupInfos) + "]";
	}

}
