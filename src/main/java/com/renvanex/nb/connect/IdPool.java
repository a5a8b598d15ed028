/*
 * Process-wide registry of ids in use, created lazily with double-checked locking on a volatile
 * field. allocateId and releaseId both lock usedIds, so they can be called from different threads.
 */
package com.renvanex.nb.connect;

import java.util.ArrayList;

public class IdPool {
	ArrayList usedIds;
	private static volatile IdPool instance;
	
	private IdPool() {
		usedIds = new ArrayList();
	}
	
	public static IdPool getInstance() {
		if (instance == null) {
			synchronized(IdPool.class) {
				if (instance == null) {
					instance = new IdPool();
				}
			}
		}
		
		return instance;
	}
	
	public void releaseId(long id) {
		synchronized(usedIds) {
			// Removes the boxed value, not an index; an id that is not in use leaves the list
			// unchanged.
			usedIds.remove((Long) id);
		}
	}
	
	// returns the lowest free id, or 0 when none is free
	public long allocateId() {
		synchronized(usedIds) {
			long tmpId = 0L;
			
			// Scans upward from 1, so ids are reused lowest first: with 1, 2 and 4 in use this
			// returns 3 and marks it used.
			for (long i=1; i<Long.MAX_VALUE; ++i) {
				if (!usedIds.contains(i)) {
					tmpId = i;
					usedIds.add(i);
					break;
				}
			}
			
			return tmpId;
		}
	}
}
