/*
 * Decodes the offline message id list response: the same 25-byte prefix layout as the count
 * response, then one 24-byte OfflineMsgInfo per entry.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**离线消息发送者Id列表应答消息*/
public class GetOfflineMsgIdListRsp implements Serializable {

	public long msgTransId;
	public int result;
	public long userId;
	public boolean endFlag;
	public int count;
	public OfflineMsgInfo[] groupInfos = new OfflineMsgInfo[32]; 
	

	public void read(ByteBuffer buffer) {
		msgTransId = buffer.getLong();
		result = buffer.getInt();
		userId = buffer.getLong();
		// Only a byte of exactly 1 gives true; 0, 2 or any other value gives false.
		endFlag = buffer.get()==1 ? true : false;
		count = buffer.getInt();
		
		// Capped at 32 entries like the count response; a zero or negative count keeps the default
		// 32 null slots.
		if(count>32) {
			count = 32;
		}
		if(count>0) {
			groupInfos = new OfflineMsgInfo[count];
		}
		
		for(int i=0; i<count; ++i) {
			groupInfos[i] = new OfflineMsgInfo();
			groupInfos[i].read(buffer);
			
		}
		
	}
	@Override
	public String toString() {
		return "GetOfflineMsgIdListRsp [muTransId=" + msgTransId + ", muResult=" + result + ", muUserId=" + userId + ", muEndFlag=" + endFlag
				+ ", muCount=" + count + ", mGroupOffLineMsgInfo=" + Arrays.toString(groupInfos) + "]";
	}

}
