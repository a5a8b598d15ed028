/*
 * Caches friends' profiles in a LongSparseArray keyed by device id, backed by friend_info in the
 * database opened through FriendDbHandle. loadAll fills the cache from every stored row. saveUser
 * merges an incoming profile with its cached entry and writes it only when it differs, so without
 * a prior loadAll every save counts as new. Both paths give a zero avatar id a random value, icon
 * 1 to 40 and color 1 to 35, so every cached entry carries nonzero ids.
 */
package com.renvanex.nb.user.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.user.UserRemote;
import com.renvanex.nb.util.BaseDao;

import java.util.Random;

public class FriendCache {
	private final String tag = "8d5jvhJlKdwOsYiBovSewA==";
	/**
	 * Device id to UserRemote; getUser returns null for ids neither loaded nor saved.
	 */
	private android.support.v4.util.LongSparseArray cache = new android.support.v4.util.LongSparseArray();
	BaseDao db;
	public FriendCache(Context context, long userId) {
		// Opens for writing with the application context from AppEnvironment, the user id choosing
		// the database through FriendDbHandle.
		db = new FriendDbHandle("friend_info", AppEnvironment.application, 1, userId);
	}
	
	public UserRemote getUser(long deviceId){
		return (UserRemote) cache.get(deviceId);
	}
	
	public void loadAll() {
		Cursor cursor = null;
		try {
			cursor = db.query(null);
			if (cursor != null && cursor.getCount() > 0) {
				if(cursor.moveToFirst()){
					do{
						UserRemote friend = new UserRemote();
						friend.deviceId = cursor.getLong(0);
						friend.name = cursor.getString(2);
						// Indexes 16 and 17 are AvatarIconId and AvatarColorId in FriendDbHelper's
						// column order, after DeviceId at 0 and Name at 2.
						friend.avatarIconId = (byte) cursor.getInt(16);
						friend.avatarColorId = (byte) cursor.getInt(17);
						
						ContentValues values = new ContentValues();
						if (friend.avatarIconId == 0) {		
							Random r = new Random(System.currentTimeMillis());
							// nextInt(40) yields 0 to 39, so the id lands in 1 to 40 and never
							// returns to the zero that triggered it.
							friend.avatarIconId = (byte) (r.nextInt(40) + 1);
							values.put("AvatarIconId", friend.avatarIconId);
						}
						if(friend.avatarColorId == 0){
							Random r = new Random(System.currentTimeMillis());
							friend.avatarColorId = (byte) (r.nextInt(35) + 1);
							values.put("AvatarColorId", friend.avatarColorId);
						}
						// Only ids generated here are written back, so the next load finds the
						// same avatar.
						if (values.size() > 0) {
							long deviceId = friend.deviceId;
							db.update("DeviceId = " + deviceId, values);
						}
						cache.put(friend.deviceId, friend);
						
					}while(cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			// An exception ends the loop; rows read before it stay cached.
			Logger.error(tag, "init Exception " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
		}
		
	}
		
	public void saveUser(UserRemote friend){
		if (friend != null) {
			UserRemote cFriend = (UserRemote) cache.get(friend.deviceId);
			// Zero avatar fields inherit the cached ones: cached icon 7 and color 3 with incoming
			// icon 0 and color 5 give icon 7 and color 5.
			if (cFriend != null) {
				if(friend.avatarIconId == 0){
					friend.avatarIconId = cFriend.avatarIconId;
				}
				if(friend.avatarColorId == 0){
					friend.avatarColorId = cFriend.avatarColorId;
				}
			}
			if(friend.avatarIconId == 0){
				Random r = new Random(System.currentTimeMillis());
				friend.avatarIconId = (byte) (r.nextInt(40) + 1);
			}
			if(friend.avatarColorId == 0){
				Random r = new Random(System.currentTimeMillis());
				friend.avatarColorId = (byte) (r.nextInt(35) + 1);
			}
			// equals ignores connectTime, so a profile differing only in connect time is neither
			// cached nor written.
			if(cFriend == null || !cFriend.equals(friend)){
				// The caller's object itself becomes the cache entry, and it is cached before the
				// write, so a failed write still leaves it cached.
				cache.put(friend.deviceId, friend);
				ContentValues values = null;
				Cursor cursor = null;
				try {
					db.beginTransaction();
					values = new ContentValues();
					// Only device id, name and avatar ids are written; other friend_info columns
					// keep their values or defaults.
					values.put("DeviceId", friend.deviceId);
					values.put("Name", friend.name);
					values.put("AvatarIconId", friend.avatarIconId);
					values.put("AvatarColorId", friend.avatarColorId);
					
					StringBuilder where = new StringBuilder();
					where.append("DeviceId");
					where.append(" = ");
					where.append(friend.deviceId);
					cursor = db.queryWhere(null, where.toString(), null);
					// Upsert by device id: matching rows are updated, otherwise a row is inserted.
					if (cursor != null && cursor.getCount() > 0) {
						db.update(where.toString(), values);
					} else {
						db.insert(values);
					}
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.error(tag, "updateUser Exception "+e.getMessage());
				} finally {
					if (cursor != null){
						cursor.close();
						cursor = null;
					}
					db.endTransaction();
				}
			}
		}
	}
}
