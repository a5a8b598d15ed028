/*
 * Receives success or failure of a batch user info fetch.
 */
package com.renvanex.dp.user;

public interface UserInfoCallback {

	public void onResult(boolean success);
	
}
