/*
 * Local user backed by a native handle; all behaviour comes from BaseUser, and release simply
 * delegates.
 */
package com.renvanex.nb.user;

public class LocalUserImpl extends BaseUser implements LocalUser{
	public LocalUserImpl(long nativeUser) {
		super(nativeUser);
	}
	@Override
	public int release() {
		return super.release();
	}
	
}
