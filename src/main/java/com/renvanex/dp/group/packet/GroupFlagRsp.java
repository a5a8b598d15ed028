/*
 * Decodes a flag notice: three 64-bit ids followed by a 32-bit flag, read in that order.
 */
package com.renvanex.dp.group.packet;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class GroupFlagRsp implements Serializable{
	public long transId; //:u64:7  
	public long groupId; //:u64:7
	public long userId;  //:u64:7
	//p u32:6
	public int flag;  

	public void decode(ByteBuffer buffer) {
		transId = buffer.getLong();
		groupId = buffer.getLong();
		userId = buffer.getLong();
		flag = buffer.getInt();
	}

}
