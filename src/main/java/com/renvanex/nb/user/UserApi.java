/*
 * Operations on a native-backed user: releasing its reference, plus the profile setters and the
 * getters that UserRemote copies.
 */
package com.renvanex.nb.user;

public interface UserApi{
	public int release();
	public void setNickName(String name);
	public void setAvatarInfo(byte iconId, byte colorId);
	public void setDeviceId(String id);
	
	public long getDeviceId();
	public String getNickName();
	public byte getAvatarIconId();
	public byte getAvatarColorId();
	public long getConnectTime();
}
