/*
 * Decodes one packet of offline message contents into a fixed-size list of ChatMessageInfo.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.nb.log.Log2;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**获取离线消息内容应答消息*/

public class OffMsgContentRsp implements Serializable{
	
	public int result;
	public long userId;
	public int packetIndex;
	public int packetTotal;
	public int msgNum;
	/**
	 * Sized from ProtocolLimits.maxMsgsPerPacket at construction and never resized; read clamps
	 * against the same value, so the two must stay equal.
	 */
	public ChatMessageInfo[] msgList = new ChatMessageInfo[ProtocolLimits.maxMsgsPerPacket];
	
	public void read(ByteBuffer buffer) {
		
		result = buffer.getInt();
		// A result of 2 stops decoding at once: no further bytes are read, the other fields keep
		// their defaults and msgList stays all null.
		if(result == 2) {
			Log2.warn("GetOffMsgContentRsp", "muResult is FAILED");
			return;
		}
		userId = buffer.getLong();
		packetIndex = buffer.getInt();
		packetTotal = buffer.getInt();
		msgNum = buffer.getInt();
		
		// With the limit of 2, a count of 5 reads two messages and leaves the rest unread; a
		// negative count reads none.
		if(msgNum > ProtocolLimits.maxMsgsPerPacket){
			msgNum = ProtocolLimits.maxMsgsPerPacket;
		}
		
		
		for(int i=0; i<msgNum; ++i) {
			msgList[i] = new ChatMessageInfo();
			msgList[i].read(buffer);
		}
	}
	
	@Override
	public String toString() {
		return "GetOffMsgContentRsp [muResult=" + result + ", muUserId=" + userId + ", muPacketIndex=" + packetIndex + ", muPacketCount=" + packetTotal
				+ ", muPacketMsgNum=" + msgNum + ", moMsgList=" + Arrays.toString(msgList) + "]";
	}

}
