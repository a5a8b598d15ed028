/*
 * A BaseUser for a native handle, typed as UserApi, with no behaviour of its own.
 */
package com.renvanex.nb.user;

public class NativeUser extends BaseUser implements UserApi {
	public NativeUser(long nativeUser) {
		super(nativeUser);
	}

}
