/*
 * Keeps the logged-in account's numeric id and token in a key-value config store whose file path
 * comes from the login-info location, shared through one lazily created instance.
 */
package com.renvanex.dp.auth;

import com.renvanex.nb.settings.ConfigStore;
import com.renvanex.nb.settings.StoragePaths;

public class AccountPrefs extends ConfigStore{
	
	/**
	 * Volatile so the double-checked creation below publishes a fully constructed instance to
	 * other threads.
	 */
	private static volatile AccountPrefs instance;
	final String identifyKey = "IDENTIFY";
	final String imidKey  = "account_imid";
	final String tokenKey = "account_token";
	final String kickoutTimeKey = "kickout_time";	
	final String osTypeKey = "os_type";
	final String loginInfoKey = "login_info";
	
	public static AccountPrefs getInstance() {
		if (instance == null) {
			synchronized (AccountPrefs.class) {
				if (instance == null) {
					instance = new AccountPrefs();
				}
			}
		}
		return instance;
	}
	
	public void setImid(long imid) {
		setLongConfig(imidKey, imid);
	}
	
	public void setToken(String token) {
		setStringConfig(tokenKey, token);
	}
	
	@Override
	protected boolean isAvailable() {
		return true;
	}

	@Override
	protected String getFilePath() {
		return StoragePaths.getLoginInfoPath();
	}

	/**
	 * Returns 0 when no id has been stored.
	 */
	public long getImid() {
		return getLongConfig(imidKey, 0L);
	}
	
	/**
	 * Returns an empty string when no token has been stored.
	 */
	public String getToken() {
		return getStringConfig(tokenKey, "");
	}
	
}
