/*
 * Reads and writes rows of the "threads" table, mapping each row to a MessageInfo. Every method
 * builds its own ChatDbOpener and closes it in a finally block, so no connection is shared between
 * calls. Writes other than deleteThread run inside beginTransaction/endTransaction, and
 * setTransactionSuccessful is reached only when the write returned without throwing. Exceptions
 * are logged and swallowed, so callers see 0, false or an empty list instead.
 */
package com.renvanex.dp.chat.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Log2;

import java.util.ArrayList;

public class ThreadDao {

	static String TAG = "ChatThreadProvider";

	/**
	 * The order matters: loadThreads reads values by index 0 to 16 in exactly this order, and
	 * getThreadId reads index 0 as the row id.
	 */
	static String[] columns = new String[] { "id", "thread_type", "uid",
			"msg_id", "user_id", "msg_type", "msg_subtype", "timestamp",
			"source_type", "content", "draft", "status", "unread_count",
			"error_count", "hi_msg", "last_access", "top" };
	

	/**
	 * Each MessageInfo getter goes into a fixed column, and the id from insertAndGetId is
	 * returned. The result is 0 if anything throws.
	 */
	public static long createThread(MessageInfo info) {
		ChatDbOpener opener = new ChatDbOpener("threads",
				AppEnvironment.application, 1);
		long id = 0;
		try {
			opener.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("thread_type", info.getType());
			// The uid column holds getSendTime. updateThread uses the same pairing, and
			// loadThreads reverses it at index 2, so all three must change together.
			values.put("uid", info.getSendTime());
			values.put("msg_id", info.getExpireTime());
			values.put("user_id", info.getUpdateTime());
			values.put("msg_type", info.getPriority());
			values.put("msg_subtype", info.getLevel());
			values.put("timestamp", info.getSeq());
			values.put("source_type", info.getCount());
			values.put("content", info.getTitle());
			values.put("draft",
					info.getUrl());
			values.put("status",
					info.getStatus());
			values.put("unread_count",
					info.getSize());
			values.put("error_count",
					info.getOffset());
			values.put("hi_msg",
					info.getVersion());
			values.put("last_access",
					info.getTimestamp()); 
			values.put("top",
					info.getCode());
			id = opener.insertAndGetId(values);
			opener.setTransactionSuccessful();
		} catch (Exception e) {
			Log2.warn(TAG, "createThread Exception " + e.getMessage());
		} finally {
			opener.endTransaction();
			opener.close();
		}

		return id;
	}

	public static long getThreadId(ChatItem mChatItem) {
		Cursor cursor = null;
		long id = 0;
		ChatDbOpener opener = new ChatDbOpener("threads",
				AppEnvironment.application, 1);
		// The chat id is concatenated into the clause: a private chat with id 42 gives "uid = 42
		// AND thread_type = 0", and any other chat type uses thread_type = 1.
		String where = null;
		if (mChatItem.isPrivateChat()) {
			where = "uid = " + mChatItem.getChatId()
					+ " AND thread_type = 0";
		} else {
			where = "uid = " + mChatItem.getChatId()
					+ " AND thread_type = 1";
		}
		try {
			cursor = opener.queryWhere(columns, where, null);

			if (cursor != null && cursor.moveToFirst()) {
				// Only the first matching row is used; the result stays 0 when no thread matches.
				id = cursor.getLong(0);
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getThreadId Exception " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			opener.close();
		}
		return id;
	}

	public static void resetStatuses() {
		ChatDbOpener opener = new ChatDbOpener("threads",
				AppEnvironment.application, 1);
		try {
			opener.beginTransaction();
			ContentValues values_all_error = new ContentValues();
			values_all_error.put("status", 3);

			ContentValues values_partial_error = new ContentValues();
			values_partial_error.put("status", 19);
			// Rows with status 0, 1 or 2 become 3, and rows with 17 or 18 become 19. Neither new
			// value matches the other clause, so the order of the two updates does not change the
			// outcome. Both run in one transaction.
			String where = "status = 0 OR status = 1 OR status = 2";
			opener.update(where, values_all_error);

			where = "status = 17 OR status = 18";
			opener.update(where, values_partial_error);
			opener.setTransactionSuccessful();

		} catch (Exception e) {
			Log2.warn(TAG, "init Exception " + e.getMessage());
		} finally {
			opener.endTransaction();
			opener.close();
		}

	}

	public static boolean markRead(long threadId) {
		ChatDbOpener opener = new ChatDbOpener("threads",
				AppEnvironment.application, 1);
		boolean success = false;
		try {
			opener.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("unread_count", 0);
			String whereClause = "id = " + threadId;
			// Returns whatever opener.update reports; it stays false if the update throws.
			success = opener.update(whereClause, values);
			opener.setTransactionSuccessful();
		} catch (Exception e) {
			Log2.warn(TAG, "setThreadRead Exception " + e.getMessage());
		} finally {
			opener.endTransaction();
			opener.close();
		}
		return success;
	}

	public static ArrayList loadThreads() {
		Cursor cursor = null;
		ArrayList items = new ArrayList();
		ChatDbOpener opener = new ChatDbOpener("threads",
				AppEnvironment.application, 2);
		try {
			// Newest timestamp comes first, and ties are broken by the higher id.
			String sortOrder = "timestamp desc, id desc";
			cursor = opener.queryWhere(columns, null, sortOrder);
			
			// Returns an empty list rather than null when there are no rows or the query fails.
			if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					long _id = cursor.getLong(0);
					MessageInfo item = new MessageInfo();
					item.setId(_id);
					item.setType(cursor.getInt(1));
					item.setSendTime(cursor.getLong(2));
					item.setExpireTime(cursor.getLong(3));
					item.setUpdateTime(cursor.getLong(4));
					// Priority and level are read with getShort, so stored values outside the
					// short range come back truncated.
					item.setPriority(cursor.getShort(5));
					item.setLevel(cursor.getShort(6));
					item.setSeq(cursor.getLong(7));
					item.setCount(cursor.getInt(8));
					item.setTitle(cursor.getString(9));
					item.setUrl(cursor.getString(10));
					item.setStatus(cursor.getInt(11));
					item.setSize(cursor.getLong(12));
					item.setOffset(cursor.getLong(13));
					item.setVersion(cursor.getInt(14));
					item.setTimestamp(cursor.getLong(15));
					item.setCode(cursor.getInt(16));
					items.add(item);
					
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log2.warn(TAG, "init Exception " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			opener.close();
		}
		return items;
	}
	
	public static boolean deleteThread(long tid) {
		boolean success = false;
		
		ChatDbOpener opener = new ChatDbOpener("threads",
				AppEnvironment.application, 1);
		String where = "id = " + tid;
		try {
			// No transaction here: the delete runs directly, and success is true only when at
			// least one row was removed.
			int res = opener.deleteRows(where);
			success = res > 0? true : false;
		} catch (Exception e) {
			Log2.warn(TAG, "delThread Exception " + e.getMessage());
		} finally {
			opener.close();
		}
		
		return success;		
	}

    public static boolean updateThread(MessageInfo item) {
    	boolean success = false;
		ChatDbOpener opener = new ChatDbOpener("threads",
				AppEnvironment.application, 1);
		try {
			opener.beginTransaction();
			ContentValues values = new ContentValues();
            values.put("thread_type", item.getType());
            values.put("uid", item.getSendTime());
            values.put("msg_id", item.getExpireTime());
            values.put("user_id", item.getUpdateTime());
            values.put("msg_type", item.getPriority());
            values.put("msg_subtype", item.getLevel());
            values.put("timestamp", item.getSeq());
            values.put("source_type", item.getCount());
            values.put("content", item.getTitle());
            values.put("draft", item.getUrl());
            values.put("status", item.getStatus());
            values.put("unread_count", item.getSize());
            values.put("error_count", item.getOffset());
            values.put("hi_msg", item.getVersion());
            values.put("last_access", item.getTimestamp()); 
            values.put("top", item.getCode());
            
			// Overwrites all sixteen non-id columns of the row whose id equals item.getId(), using
			// the same column pairing as createThread.
			String whereClause = "id = " + item.getId();
			success = opener.update(whereClause, values);
			opener.setTransactionSuccessful();
		} catch (Exception e) {
			Log2.warn(TAG, "updateThread Exception " + e.getMessage());
		} finally {
			opener.endTransaction();
			opener.close();
		}
        return success;
    }
    
    public static int getTopValue(long tid) {
		Cursor cursor = null;
		int top = 0;
		ChatDbOpener opener = new ChatDbOpener("threads",
				AppEnvironment.application, 2);
		
		String where = "id = " + tid;
		
		try {
			// This local array hides the static columns field, so index 0 is the top column here.
			String[] columns = new String[] { "top" };
			cursor = opener.queryWhere(columns, where, null);

			if (cursor != null && cursor.moveToFirst()) {
				// A missing row leaves top at 0.
				top = cursor.getInt(0);
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getTopValue Exception " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			opener.close();
		}
		return top;
	}
	
}
