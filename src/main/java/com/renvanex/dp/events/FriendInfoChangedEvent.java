/*
 * Event carrying a friend imid, posted by EventPoster; postDefaultFriendInfoChanged sends -1.
 */
package com.renvanex.dp.events;

public class FriendInfoChangedEvent {
	public long imid = -1;

	public FriendInfoChangedEvent(long imid) {
		super();
		this.imid = imid;
	}

	@Override
	public String toString() {
		return "FriendInfoChangedEvent [imid=" + imid + "]";
	}
}
