/*
 * Receives the outcome of a single-user info fetch; serializable.
 */
package com.renvanex.dp.user;

import java.io.Serializable;

public interface SingleUserInfoCallback extends Serializable {

	public void onResult(long imid, boolean success);
	
}
