/*
 * Creates user.db at schema version 1 through a UserDatabaseContext built from the given context
 * and user id, with one friend_info table. onUpgrade does nothing. The empty onDowngrade keeps
 * SQLiteOpenHelper's default downgrade exception from firing. Table creation errors are swallowed.
 */
package com.renvanex.nb.user.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvanex.nb.chat.storage.UserDatabaseContext;

public class FriendDbHelper extends SQLiteOpenHelper{
	static int dbVersion = 1;
	static String dbName = "user.db";
	String tag = "mwyF1d4MpTKrgQORrranHg==";
	public FriendDbHelper(Context context, long userId) {
		super(new UserDatabaseContext(context, userId), dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public void createTable(SQLiteDatabase db){

		try {
			// FriendCache reads by position, so DeviceId must stay at 0, Name at 2, AvatarIconId
			// at 16 and AvatarColorId at 17; RevMsg and NotifyMsg default to 1 and Type to 0.
			db.execSQL("CREATE TABLE IF NOT EXISTS friend_info" + "(DeviceId INTEGER " + 
					",IMId INTEGER, Name Text, Sex TINYINT," +
					"Age TINYINT," +
					"Signature Text," +
					"Country Text," +
					"Province Text," +
					"City Text," +
					"LastActiveTime INTEGER," +
					"Flag INTEGER," +
					"Remark Text," +
					"Favorite TINYINT," +
					"Type INTEGER DEFAULT 0," +
					"RevMsg TINYINT DEFAULT 1," +
					"NotifyMsg TINYINT DEFAULT 1," +
					"AvatarIconId INTEGER " + 
					",AvatarColorId INTEGER);");
		} catch (Exception e) {
		}
	}
}
