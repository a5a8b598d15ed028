/*
 * Holds one queued chunk of stream data, its send state and retry count, and the controller that
 * queued it.
 */
package com.renvanex.dp.chat.module.stream;

// 数据包
public class StreamPacket {
	byte[] data;
	int seconds;
	byte endFlag;
	
	boolean sending;
	int retryCount;
	
	final StreamSendController owner;
	
	public StreamPacket(StreamSendController owner) {
		this.owner = owner;
	}
	
}
