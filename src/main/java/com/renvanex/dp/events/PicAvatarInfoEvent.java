/*
 * Event reporting a photo avatar lookup: a success flag plus the PhotoUserInfo given; toString
 * prints both, showing null when info is unset.
 */
package com.renvanex.dp.events;

import com.renvanex.dp.model2.PhotoUserInfo;

/**
 * Description: notify pic avatar search result
 */
public class PicAvatarInfoEvent {
	public boolean success;
	public PhotoUserInfo info;
	
	public PicAvatarInfoEvent(boolean success, PhotoUserInfo info) {
        super();
        this.success = success;
        this.info = info;
    }

    @Override
	public String toString() {
		return "PicAvatarInfoEvent [success=" + success + ", info=" + info + "]";
	}
}
