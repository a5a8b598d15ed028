package com.renvanex.dp.chat.event;

/**
 * Pairs a thread id with an int type, both zero until their setters run.
 */
public class ChatStateEvent {
	private long threadId; 
	private int type;
	
	public void setType(int type) {
		this.type = type;
	}
	
	public long getThreadId() {
		return threadId;
	}

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}
	

}
