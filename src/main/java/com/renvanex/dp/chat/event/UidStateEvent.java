package com.renvanex.dp.chat.event;

/**
 * Pairs a uid with an int state, both zero until their setters run.
 */
public class UidStateEvent {
	private long uid;
	private int state;
	
	public long getUid() {
		return uid;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setUid (long uid ) {
		this.uid = uid;
	}
	
	public int getState() {
		return state;
	}

	

}
