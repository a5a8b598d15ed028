/*
 * Receives a batch avatar-info result with its type.
 */
package com.renvanex.dp.user;

import java.util.List;

public interface AvatarInfoCallback {
	public void onResult(boolean success, byte type, List photoUsers);
}
