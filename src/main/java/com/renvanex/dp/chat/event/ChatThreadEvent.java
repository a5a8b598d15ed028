package com.renvanex.dp.chat.event;

/**
 * Pairs a thread id with a count, both defaulting to zero until set.
 */
public class ChatThreadEvent {
	private long threadId;
	public long getThreadId() {
		return threadId;
	}
	private int count;
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

}
