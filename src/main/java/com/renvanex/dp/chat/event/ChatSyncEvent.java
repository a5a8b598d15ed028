package com.renvanex.dp.chat.event;

import java.util.ArrayList;

/**
 * Carries a thread id with lists of added and removed entries. Both lists start empty rather than
 * null, and the setters replace them with the caller's list reference.
 */
public class ChatSyncEvent {
	private long threadId;
	private ArrayList added = new ArrayList();
	private ArrayList removed = new ArrayList();

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

	public void setAdded(ArrayList added) {
		this.added = added;
	}

	public void setRemoved(ArrayList removed) {
		this.removed = removed;
	}
}
