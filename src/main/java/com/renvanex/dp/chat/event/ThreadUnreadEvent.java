package com.renvanex.dp.chat.event;

/**
 * Reports an unread count for a thread id; both fields are read and written through accessors and
 * default to zero.
 */
public class ThreadUnreadEvent {
	private long threadId;
	private int unreadCount;
	
	public long getThreadId() {
		return threadId;
	}
	
	public void setUnreadCount (int unreadCount) {
		this.unreadCount = unreadCount;
	}
	
	public void setThreadId (long threadId) {
		this.threadId = threadId;
	}
	
	public int getUnreadCount() {
		return unreadCount;
	}
	
}
