/*
 * Creates and migrates account.db at schema version 2, which holds one account_info table. A fresh
 * database gets the table with both avatar columns. Upgrading from version 1 adds those two
 * columns and drops any friend_info table from this file. FriendDbHelper creates a table of that
 * name in user.db instead. Errors creating the table are swallowed, while migration errors are
 * logged.
 */
package com.renvanex.nb.user.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvanex.nb.log.Logger;

public class AccountDbHelper extends SQLiteOpenHelper{
	static int dbVersion = 2;
	static String dbName = "account.db";
	String tag = "nYImU0Pcv3b29smi+jy67A==";
	public AccountDbHelper(Context context) {
		super(context, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void createTable(SQLiteDatabase db){
		try {
			// AccountStore.loadUser reads by position, so DeviceId must stay at index 0, Name at
			// 2, AvatarIconId at 12 and AvatarColorId at 13.
			db.execSQL("CREATE TABLE IF NOT EXISTS account_info" + "(DeviceId INTEGER " + 
					",Imid INTEGER " + 
					",Name Text " + 
					",Sex INTEGER " + 
					",Year INTEGER " + 
					",Month INTEGER " + 
					",Day INTEGER " + 
					",Sign Text " + 
					",Country Text " + 
					",Province Text " + 
					",City Text " + 
					",PassWord Text" + 
					",AvatarIconId INTEGER " + 
					",AvatarColorId INTEGER);");
		} catch (Exception e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {
		// Only old version 1 has a migration; it falls through into a default that does nothing,
		// and any other old version is left as is.
		case 1:
			addAvatarColumns(db);
			dropFriendTable(db);		
		default:
			break;
		}
	}
	
	private void addAvatarColumns(SQLiteDatabase db){
		try {
			db.execSQL("ALTER TABLE account_info ADD COLUMN AvatarIconId INTEGER;");
			db.execSQL("ALTER TABLE account_info ADD COLUMN AvatarColorId INTEGER;");
		} catch (Exception e) {
			Logger.error(tag, "addAvatar " + e.getMessage());
		}
	}
	
	private void dropFriendTable(SQLiteDatabase db){
		try {
			db.execSQL("DROP TABLE IF EXISTS friend_info");
		} catch (Exception e) {
			Logger.error(tag, "onUpgrade " + e.getMessage());
		} 
	}
}
