/*
 * Wraps a native user object whose handle is held in mNativeContext. By extending OwnerAidlStub,
 * it also serves nickname and avatar updates to binder callers. The constructor takes a native
 * reference and release drops it, with finalize as a fallback. For the local user, the two setters
 * first persist the value through AccountStore and then update the native object.
 */
package com.renvanex.nb.user;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.user.store.AccountStore;

public class BaseUser extends OwnerAidlStub{
	/**
	 * Zero means no native object is held, either never set or already released; addRef and
	 * release check this before calling native code.
	 */
	private long mNativeContext;

	public BaseUser(long nativeContext){
		mNativeContext = nativeContext;
		addRef();
	}

	public int addRef() {
		return mNativeContext != 0 ? nativeAddRef() : 0;
	}
	/**
	 * 设置用户的昵称
	 */
	@Override
	public void setNickName(String name) {
		// Only the local user's nickname is written to account.db; for any other user only the
		// native setter runs.
		if (isLocalUser()) {
			AccountStore.saveNickName(AppEnvironment.application, name);
		}
		nativeSetNickName(name);
	}
	/**
	 * 设置用户的头像和头像颜色id
	 */
	@Override
	public void setAvatarInfo(byte iconId, byte colorId) {
		if (isLocalUser())
			AccountStore.saveAvatarInfo(AppEnvironment.application, iconId, colorId);
		nativeSetAvatarInfo( iconId, colorId);
	}
	/**
	 * 设置用户的设备号
	 */
	public void setDeviceId(String id){
		nativeSetDeviceID(id);
	}
	/**
	 * 判断这个用户是不是当前操作的用户
	 */
	public boolean isLocalUser(){
		// Only the low 16 bits of the native type are compared; for example a type of 0x00020001
		// masks to 1 and counts as local.
		int type = nativeGetType() & 0xFFFF;
		return type == 1;
	}
	/**
	 * 获取用户的设备号
	 */
	public long getDeviceId(){
		return nativeGetDeviceID();
	}
	/**
	 * 获取用户的昵称
	 */
	public String getNickName(){
		return nativeGetNickName();
	}
	/**
	 * 获取用户的头像ID
	 */
	public byte getAvatarIconId(){
		return nativeGetAvatarIconId();
	}
	/**
	 * 获取用户的头背景色ID
	 */
	public byte getAvatarColorId(){
		return nativeGetAvatarColorId();
	}

	public long getConnectTime(){
		return nativeGetConnectTime();
	}
	/**
	 * 释放用户资源
	 */
	public int release() {
		if(mNativeContext != 0){
			int ref = nativeRelease();
			// Clearing the handle makes later calls return 0 without native code, so finalize
			// after an explicit release does not drop the reference a second time.
			mNativeContext = 0;
			return ref;
		}else{
			return 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Releases a reference the owner never released before the object is collected.
		release();
		super.finalize();
	}

	private native int nativeAddRef();
	private native int nativeRelease();
	private native void nativeSetNickName(String name);
	private native void nativeSetAvatarInfo(byte iconId, byte colorId);
	private native void nativeSetDeviceID(String id);
	private native int nativeGetType();
	private native String nativeGetNickName();
	private native byte nativeGetAvatarIconId();
	private native byte nativeGetAvatarColorId();
	private native long nativeGetDeviceID();
	private native long nativeGetConnectTime();

}
