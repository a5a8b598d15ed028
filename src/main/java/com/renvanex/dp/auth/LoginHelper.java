/*
 * Saves, checks and clears the login session through the shared account prefs; a session counts as
 * logged in only when both a nonzero id and a non-empty token are stored.
 */
package com.renvanex.dp.auth;

import android.text.TextUtils;

public class LoginHelper {
	
	public static void saveSession(long imid, String token) {
		AccountPrefs.getInstance().setImid(imid);
		AccountPrefs.getInstance().setToken(token);
	}

	public static boolean isLoggedIn() {
		long imid = AccountPrefs.getInstance().getImid();
		String token = AccountPrefs.getInstance().getToken();
		// Clearing writes 0 and "", which makes this false.
		return imid != 0 && !TextUtils.isEmpty(token);
	}
	
	public static void clearSession() {
		AccountPrefs.getInstance().setImid(0);
		AccountPrefs.getInstance().setToken("");
	}

}
