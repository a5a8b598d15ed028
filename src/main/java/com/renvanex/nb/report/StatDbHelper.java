/*
 * Creates the per-user stat.db SQLite file with the common, open and click tables, passing the uid
 * to UserDatabaseContext along with the context. The tables have no keys or unique constraints, so
 * one row per day relies on StatDatabase's read-then-insert transactions.
 */
package com.renvanex.nb.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvanex.nb.chat.storage.UserDatabaseContext;

public class StatDbHelper extends SQLiteOpenHelper {

	String encodedString = "ywDol1FXcxFEW7EA3bxqcA==";

	static String dbName = "stat.db";

	static int dbVersion = 1;

	public StatDbHelper(Context context, long uid) {
		super(new UserDatabaseContext(context, uid), dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createCommonTable(db);
		createOpenTable(db);
		createClickTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	private void createCommonTable(SQLiteDatabase db) {
		try {
			// Column order matters: StatDatabase reads these columns by position 0 to 6.
			db.execSQL("CREATE TABLE IF NOT EXISTS common(date INTEGER,open_count INTEGER,connect_count INTEGER,connect_succ_count INTEGER,sendmsg_count INTEGER,recmsg_count INTEGER,connect_max_count INTEGER);");
		} catch (Exception e) {
			
		}
	}
	
	private void createOpenTable(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS open(date INTEGER);");
		} catch (Exception e) {
			
		}
	}
	
	private void createClickTable(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS click(date INTEGER,click_id INTEGER,count INTEGER);");
		} catch (Exception e) {
			
		}
	}
}
