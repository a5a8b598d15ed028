/*
 * BaseDao for friend_info. If the base class left no helper, it builds a FriendDbHelper for the
 * given user id, then opens the connection in the mode picked by version. Other values leave db as
 * the base class set it. An SQLiteException while opening is swallowed, leaving db unassigned.
 */
package com.renvanex.nb.user.store;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.renvanex.nb.util.BaseDao;

public class FriendDbHandle extends BaseDao{
	String tag = "mwyF1d4MpTKcdluBmNMTfyhG0kSsjykP";
	public FriendDbHandle(String storeName, Context mContext, int version,
			long userId) {
		super(storeName, mContext, version);
		if (helper == null) {
			helper = new FriendDbHelper(mContext, userId);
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
