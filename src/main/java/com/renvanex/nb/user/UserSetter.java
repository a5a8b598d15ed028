/*
 * Caller-facing avatar and nickname setters, implemented over a binder by UserSetterImpl.
 */
package com.renvanex.nb.user;

public interface UserSetter {
	public void setAvatarInfo(byte iconId, byte colorId);
	public void updateNickname(String nickname);
}
