/*
 * Static, non-final limits; maxMsgsPerPacket caps OffMsgContentRsp message lists.
 */
package com.renvanex.dp.chat.message;

public class ProtocolLimits {

	/** 定义每个包最多要放几条消息*/
	public static int maxMsgsPerPacket = 2;
	
	public static int maxGroupCount = 32;
}
