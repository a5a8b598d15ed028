/*
 * Carries a picture upload task's outcome to subscribers: the task, a success flag, and the result
 * code, which the constructor stores as errorCode.
 */
package com.renvanex.dp.events;

import com.renvanex.dp.user.PicUploadTask;

/**
 * Description: Notify avatar task result
 */
public class AvatarEvent {
	public PicUploadTask avatarInfo;
	public boolean success;
	public int errorCode;
	
	public AvatarEvent(PicUploadTask avatarInfo, boolean success, int resultCode) {
        super();
        this.avatarInfo = avatarInfo;
        this.success = success;
        this.errorCode = resultCode;
    }
}
