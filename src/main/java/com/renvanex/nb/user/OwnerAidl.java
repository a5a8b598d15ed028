/*
 * Binder interface with the two profile setters that OwnerAidlStub serves and OwnerAidlProxy
 * calls.
 */
package com.renvanex.nb.user;

import android.os.IInterface;

public interface OwnerAidl extends IInterface{
	public abstract void setAvatarInfo(byte iconId, byte colorId) ;

	public abstract void setNickName(String name) ;
}
