/*
 * BaseDao for account_info in account.db. If the base class left no helper, an AccountDbHelper is
 * created, and the version argument then picks the connection mode. Other values leave db as the
 * base class set it. An SQLiteException while opening is swallowed, leaving db unassigned.
 */
package com.renvanex.nb.user.store;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.renvanex.nb.util.BaseDao;

public class AccountDbHandle extends BaseDao{
	String tag = "nYImU0Pcv3ay1XVZwibglTqiDDXeo0Hp";
	public AccountDbHandle(String storeName, Context mContext, int version) {
		super(storeName, mContext, version);
		if (helper == null) {
			helper = new AccountDbHelper(mContext);
		}
		if (db != null) {
		}
		try {
			// 1 opens for writing, 2 for reading
			if (version == 1) {
				db = helper.getWritableDatabase();
			} else if(version == 2) {
				db = helper.getReadableDatabase();
			}
		} catch (SQLiteException e) {
		} 
		if (db == null) {
		}
	}
}
