/*
 * Reads and writes the account_info row of account.db holding the local user's device id, nickname
 * and avatar ids. Each call opens its own AccountDbHandle, in read mode for loading and write mode
 * for saving, and closes it in finally. Both save methods run in a transaction. They update when
 * exactly one row exists and insert otherwise.
 */
package com.renvanex.nb.user.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renvanex.nb.user.UserRemote;

public class AccountStore {
	static String tag = "I5lE9NcrWsxIV+lEEGVDGA==";
	public static UserRemote loadUser(Context context){
		Cursor cursor = null;
		// Returned even when nothing is read: with no row, several rows or an error the caller
		// gets device id 0, a null name and zero avatar ids, and connectTime is never loaded.
		UserRemote user = new UserRemote();
		AccountDbHandle db = new AccountDbHandle("account_info", context, 2);
		try {			
			cursor = db.query(null);
			if(cursor != null && cursor.getCount() == 1){
				if(cursor.moveToFirst()){
					user.deviceId = cursor.getLong(0);
					user.name = cursor.getString(2);
					// Stored as INTEGER but narrowed to byte, matching the byte ids saveAvatarInfo
					// writes.
					user.avatarIconId = (byte) cursor.getInt(12);
					user.avatarColorId = (byte) cursor.getInt(13);
				}
			}
		} catch (Exception e) {

		}finally{
			if(cursor != null){
				cursor.close();
			}
			db.close();
		}
		return user;
	}
	
	public static boolean saveAvatarInfo(Context context, byte iconId, byte colorId){
		AccountDbHandle db = new AccountDbHandle("account_info", context, 1);
		Cursor cursor = null;
		boolean ret = false;
		try {	
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("AvatarIconId", iconId);
			values.put("AvatarColorId", colorId);
			cursor = db.query(null);
			if(cursor != null && cursor.getCount() == 1){
				// The null selection updates every row, here the single row just counted.
				ret = db.update(null, values);
			}
			else{
				// Any count other than one, including zero, inserts a row holding only the avatar
				// columns.
				ret = db.insert(values);
			}
			// Reached only without an exception; ret stays false if the failure came before update
			// or insert returned.
			db.setTransactionSuccessful();
		} catch (Exception e) {

		}finally
		{
			if (cursor != null){
				cursor.close();
			}

			db.endTransaction();
			db.close();
		}
		return ret;
	}
	
	public static boolean saveNickName(Context context, String nickname){
		AccountDbHandle db = new AccountDbHandle("account_info", context, 1);
		Cursor cursor = null;
		boolean ret = false;
		try {	
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("Name", nickname);
			cursor = db.query(null);
			if(cursor != null && cursor.getCount() == 1){
				ret = db.update(null, values);
			}
			else{
				// With no row yet, the inserted row holds only Name.
				ret = db.insert(values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		}finally
		{
			if (cursor != null){
				cursor.close();
			}

			db.endTransaction();
			db.close();
		}
		return ret;
	}
}
