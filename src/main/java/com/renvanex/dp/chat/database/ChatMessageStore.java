/*
 * Stores and reads chat messages in a "messages" table through ChatDbOpener, with one static
 * method per query or write and no state shared between calls beyond the log tag. Each method
 * builds its own opener, puts numeric values straight into a WHERE string, and closes cursor and
 * opener in a finally block, so callers need no setup or call order. Updates and inserts pass 1 to
 * the opener and run in a transaction that is marked successful only after the last statement;
 * readers pass 2 and turn rows into AlternatingMessage objects by column position. Within a thread
 * messages are ranked by the pair order1, order2, and list readers fetch newest first under a
 * limit, then reverse to return oldest first.
 */
package com.renvanex.dp.chat.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvanex.dp.chat.module.AlternatingMessage;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Log2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Methods that touch the database catch exceptions raised inside their try block, log them under
 * TAG and fall back to null, false, 0, an empty list or nothing rather than throwing; a null
 * argument or a failing opener constructor sits outside that block and still throws.
 */
public class ChatMessageStore {
	static String TAG = "ChatMessageProvider";
	
	public static ArrayList loadChatItems(ChatItem item, int count){
		return null;
	}
	
	/**
	 * Returns the newest unread row of a thread, or null if there is none or the query fails.
	 * Unlike the other single-row readers it ranks by msg_id first and uses order1, order2 only
	 * for ties, so of rows (msg_id 8, order1 3) and (msg_id 7, order1 9) the msg_id 8 row is
	 * returned.
	 */
	public static ChatItem getUnreadChatItem(long threadId){
		Cursor cursor = null;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 2);
		String where = "thread_id = " + threadId + " AND unread = 1";
		// LIMIT rides at the end of the ordering text, so at most the top-ranked row is fetched.
		String orderBy = "msg_id desc, order1 desc, order2 desc LIMIT 1";
		ChatItem chatItem = null;
		try {
			cursor = dbOpener.queryWhere(null, where, orderBy);
			if(cursor != null){
				if(cursor.moveToFirst()){
					chatItem = new AlternatingMessage();
					// Columns are read by position, so this mapping needs the result order row id,
					// thread_id, msg_id, from_uid, to_uid, msg_type, msg_subtype, timestamp,
					// source_type, content, status, unread, ext_data, ext_state, invalid_state,
					// order1, order2; the other row readers below repeat it and must change
					// together.
					chatItem.setRowId(cursor.getLong(0));
					chatItem.setThreadId(cursor.getLong(1));
					chatItem.setMsgId(cursor.getLong(2));
					chatItem.setFromId(cursor.getLong(3));
					chatItem.setToId(cursor.getLong(4));
					chatItem.setMsgType(cursor.getShort(5));
					chatItem.setSubMsgType(cursor.getShort(6));
					chatItem.setTimeStamp(cursor.getLong(7));
					chatItem.setSourceType(cursor.getInt(8));
					chatItem.setContent(cursor.getString(9));
					chatItem.setStatus(cursor.getInt(10));
					chatItem.setUnRead(cursor.getInt(11));
					chatItem.setExtData(cursor.getString(12));
					chatItem.setExtState(cursor.getLong(13));
					chatItem.setInvalidState(cursor.getInt(14));
					chatItem.setOrder1(cursor.getLong(15));
					chatItem.setOrder2(cursor.getLong(16));
				}
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getLastUnreadChatItem Exception "+e.getMessage());
		} finally{
			// The cursor is closed before the opener it came from, and both close on success and
			// on failure.
			if(cursor != null){
				cursor.close();
			}
			dbOpener.close();
		}
		return chatItem;
	}
	/**
	 * Clears the unread flag on every message received from friendId up to and including msgId;
	 * with msgId 40, unread rows 38 and 40 are cleared while 41 stays unread. Returns the opener's
	 * update result, or false when an exception is caught.
	 */
	public static boolean markChatRead(long friendId, long msgId){
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 1);
		String where = "from_uid = " + friendId + " AND unread = 1 AND msg_id <= " + msgId;
		boolean result = false;
		try {
			// If a statement throws, setTransactionSuccessful is skipped, so endTransaction in the
			// finally block closes the transaction without the success mark.
			dbOpener.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("unread", 0);
			result = dbOpener.update(where, values);
			dbOpener.setTransactionSuccessful();
		} catch (Exception e) {
			Log2.warn(TAG, "batchUpdateChatRead Exception "+e.getMessage());
		} finally{
			dbOpener.endTransaction();
			dbOpener.close();
		}
		return result;
	}
	
	/**
	 * Overwrites all sixteen data columns of the row whose id equals the item's row id; the row id
	 * itself is not written. Every field of the item is copied, so a caller changing one field
	 * must pass an item holding the current values of the rest.
	 */
	public static boolean updateChatItem(ChatItem chatItem){
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 1);
		boolean result = false;
		try {
			dbOpener.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("thread_id", chatItem.getThreadId());
			values.put("msg_id", chatItem.getMsgId());
			values.put("from_uid", chatItem.getFromId());
			values.put("to_uid", chatItem.getToId());
			values.put("msg_type", chatItem.getMsgType());
			values.put("msg_subtype", chatItem.getSubMsgType());
			values.put("timestamp", chatItem.getTimeStamp());
			values.put("source_type", chatItem.getSourceType());
			values.put("content", chatItem.getContent());
			values.put("status", chatItem.getStatus());
			values.put("unread", chatItem.getUnRead());
			values.put("ext_data", chatItem.getExtData());
			values.put("ext_state", chatItem.getExtState());
			values.put("invalid_state", chatItem.getInvalidState());
			values.put("order1", chatItem.getOrder1());
			values.put("order2", chatItem.getOrder2());
				
			// A row id with no matching row updates nothing; what update then returns is up to
			// ChatDbOpener.
			String where = "id = " + chatItem.getRowId();
			result = dbOpener.update(where, values);
			dbOpener.setTransactionSuccessful();
		} catch (Exception e) {
			Log2.warn(TAG, "updateChatItem Exception "+e.getMessage());
		} finally{
			dbOpener.endTransaction();
			dbOpener.close();
		}
		return result;
	}
	
	/**
	 * Builds a summary for one friend from the latest message that friend sent or received, ranked
	 * by order1, order2, and fills in how many messages from that friend are still unread. Returns
	 * null when no message matches or the query fails.
	 */
	public static MessageInfo getUnreadSummary(long friendId){
		Cursor cursor = null;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 2);
		// Matching on either side takes in both directions of the conversation, while the unread
		// count below counts only messages from the friend.
		String where = "from_uid = " + friendId + " OR to_uid = " + friendId;
		
		String orderBy = "order1 desc, order2 desc LIMIT 1";
		MessageInfo messageInfo = null;
		try {
			cursor = dbOpener.queryWhere(null, where, orderBy);
			if(cursor != null){
				if(cursor.moveToFirst()){
					messageInfo = new MessageInfo();
					// Column 1 is the position the row readers treat as thread_id, and this id is
					// also the key passed to ThreadDao.getTopValue below.
					messageInfo.setId(cursor.getLong(1));
					messageInfo.setType(0);
					messageInfo.setSendTime(friendId);
					messageInfo.setExpireTime(cursor.getLong(2));
					messageInfo.setUpdateTime(cursor.getLong(3));
					messageInfo.setPriority(cursor.getShort(5));
					messageInfo.setLevel(cursor.getShort(6));
					messageInfo.setSeq(cursor.getLong(7));
					messageInfo.setCount(cursor.getInt(8));
					messageInfo.setTitle(cursor.getString(9));
					messageInfo.setStatus(cursor.getInt(10));
					// getUnreadCount opens its own opener and cursor while this method's cursor is
					// still open.
					messageInfo.setSize(getUnreadCount(friendId));
					messageInfo.setOffset(0L);
					messageInfo.setTimestamp(0L);
					messageInfo.setCode(ThreadDao.getTopValue(messageInfo.getId()));
				}
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getUnreadCount Exception "+e.getMessage());
		} finally{
			if(cursor != null){
				cursor.close();
			}
			dbOpener.close();
		}
		return messageInfo;
	}
	
	/**
	 * Deletes one row by row id. Starts from true and drops to false when no row was removed or an
	 * exception was caught, so a stale row id reports false.
	 */
	public static boolean deleteChatItem(ChatItem chatItem){
		boolean result = true;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 1);
		String where = "id = " + chatItem.getRowId();
		
		try {
			// Runs without a transaction, as a single delete statement.
			int deleteNum = dbOpener.deleteRows(where);
			if(deleteNum <= 0){
				result = false;
			}
		} catch (Exception e) {
			Log2.warn(TAG, "delChatItem Exception "+e.getMessage());
			result = false;
		} finally{
			dbOpener.close();
		}
		
		return result;
	}
	
	/**
	 * Counts unread messages sent by friendId; returns 0 when there are none or the query fails.
	 */
	public static long getUnreadCount(long friendId){
		Cursor cursor = null;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 2);
		String where = "from_uid = " + friendId + " AND unread = 1";
		long count = 0;
		try {
			cursor = dbOpener.queryWhere(null, where, null);
			if(cursor != null){
				// The count comes from the cursor's row count, so every matching row is fetched
				// rather than counted in SQL.
				count = cursor.getCount();
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getUnreadCount Exception "+e.getMessage());
		} finally{
			if(cursor != null){
				cursor.close();
			}
			dbOpener.close();
		}
		return count;
	}
	
	/**
	 * Tests for a stored copy by msg_id, sender, recipient and timestamp. saveChatItem uses order1
	 * and order2 instead of timestamp, so the two methods can disagree about whether an item is
	 * already stored.
	 */
	public static boolean isChatExist(ChatItem chatItem){
		Cursor cursor = null;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 2);
		String where = "msg_id = " + chatItem.getMsgId() + " AND from_uid = " + chatItem.getFromId() +
		" AND to_uid = " + chatItem.getToId() + " AND timestamp = " + chatItem.getTimeStamp();
		boolean isExist = false;
		try {
			cursor = dbOpener.queryWhere(null, where, null);
			// A null cursor or a failed query counts as not existing.
			if(cursor != null && cursor.getCount() != 0){
				isExist = true;
			}
		} catch (Exception e) {
			Log2.warn(TAG, "isChatExist Exception "+e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
			}
			dbOpener.close();
		}
		return isExist;
	}
	
	/**
	 * 设置thread内所有消息已读
	 * @param threadId
	 */
	public static boolean setThreadRead(long threadId){
		boolean result = false;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 1);
		// Every row of the thread is updated, including rows already read, so the result does not
		// show whether anything was unread.
		String where = "thread_id = " + threadId;
		try {
			dbOpener.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("unread", 0);
			result = dbOpener.update(where, values);
			dbOpener.setTransactionSuccessful();
		} catch (Exception e) {
			Log2.warn(TAG, "setThreadRead Exception "+e.getMessage());
		} finally{
			dbOpener.endTransaction();
			dbOpener.close();
		}
		return result;
	}
	
	/**
	 * Inserts the item unless a row with the same msg_id, from_uid, to_uid, order1 and order2
	 * already exists. Returns the new row id from insertAndGetId, or 0 for a duplicate or a caught
	 * exception, so callers cannot tell those two cases apart from the value.
	 */
	public static long saveChatItem(ChatItem chatItem){
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 1);
		long chatId = 0;
		Cursor cursor = null;
		try {
			// The duplicate check runs inside the same transaction as the insert, so the check and
			// the insert commit together or not at all.
			dbOpener.beginTransaction();
			String where = "msg_id = " + chatItem.getMsgId() + " AND from_uid = " + chatItem.getFromId() +
			" AND to_uid = " + chatItem.getToId() + " AND order1 = " + chatItem.getOrder1() +
			" AND order2 = " + chatItem.getOrder2();
			cursor = dbOpener.queryWhere(null, where, null);
				
			if(cursor != null && cursor.getCount() != 0){
				Log2.warn(TAG, "createChatItem exist msgid = "+chatItem.getMsgId()+" fromid = "+chatItem.getFromId()+" toid = "+chatItem.getToId()+" order1 = "+chatItem.getOrder1()+" order2 = "+chatItem.getOrder2());
				chatId = 0;
			} else {
				ContentValues values = new ContentValues();
				values.put("thread_id", chatItem.getThreadId());
				values.put("msg_id", chatItem.getMsgId());
				values.put("from_uid", chatItem.getFromId());
				values.put("to_uid", chatItem.getToId());
				values.put("msg_type", chatItem.getMsgType());
				values.put("msg_subtype", chatItem.getSubMsgType());
				values.put("timestamp", chatItem.getTimeStamp());
				values.put("source_type", chatItem.getSourceType());
				values.put("content", chatItem.getContent());
				values.put("status", chatItem.getStatus());
				values.put("unread", chatItem.getUnRead());
				values.put("ext_data", chatItem.getExtData());
				values.put("ext_state", chatItem.getExtState());
				values.put("invalid_state", chatItem.getInvalidState());
				values.put("order1", chatItem.getOrder1());
				values.put("order2", chatItem.getOrder2());
				
				// All sixteen data columns are written; the row id is left for insertAndGetId to
				// return.
				chatId = dbOpener.insertAndGetId(values);
			}
			dbOpener.setTransactionSuccessful();
		} catch (Exception e) {
			Log2.warn(TAG, "createChatItem Exception "+e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
				// Nulling the local has no effect beyond the close, since the method returns right
				// after.
				cursor = null;
			}
			dbOpener.endTransaction();
			dbOpener.close();
		}
		return chatId;
	}
	
	/**
	 * Returns the earliest message of a thread, ranked ascending by order1 then order2, or null
	 * for an empty thread or a failed query.
	 */
	public static ChatItem getFirstChatItem(long threadId){
		Cursor cursor = null;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 2);
		String where = "thread_id = " + threadId;
		String orderBy = "order1 asc, order2 asc LIMIT 1";
		ChatItem chatItem = null;
		try {
			cursor = dbOpener.queryWhere(null, where, orderBy);
			if(cursor != null){
				if(cursor.moveToFirst()){
					chatItem = new AlternatingMessage();
					chatItem.setRowId(cursor.getLong(0));
					chatItem.setThreadId(cursor.getLong(1));
					chatItem.setMsgId(cursor.getLong(2));
					chatItem.setFromId(cursor.getLong(3));
					chatItem.setToId(cursor.getLong(4));
					chatItem.setMsgType(cursor.getShort(5));
					chatItem.setSubMsgType(cursor.getShort(6));
					chatItem.setTimeStamp(cursor.getLong(7));
					chatItem.setSourceType(cursor.getInt(8));
					chatItem.setContent(cursor.getString(9));
					chatItem.setStatus(cursor.getInt(10));
					chatItem.setUnRead(cursor.getInt(11));
					chatItem.setExtData(cursor.getString(12));
					chatItem.setExtState(cursor.getLong(13));
					chatItem.setInvalidState(cursor.getInt(14));
					chatItem.setOrder1(cursor.getLong(15));
					chatItem.setOrder2(cursor.getLong(16));
				}
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getLastChatItem Exception "+e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
			}
			dbOpener.close();
		}
		return chatItem;
	}
	
	/**
	 * Returns up to number of the newest messages of a thread, oldest first. With order pairs
	 * (1,0), (2,0), (3,0) and number 2 the query yields (3,0), (2,0), and the reverse at the end
	 * gives (2,0), (3,0).
	 */
	public static ArrayList getRecentChatItems(long threadId, int number) {
		Cursor cursor = null;
		ArrayList chatItems = new ArrayList();
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 2);
		String where = "thread_id = " + threadId;
		String orderBy = "order1 desc, order2 desc "
				+ " LIMIT " + number;
		ChatItem chatItem = null;
		try {
			cursor = dbOpener.queryWhere(null, where, orderBy);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						chatItem = new AlternatingMessage();
						chatItem.setRowId(cursor.getLong(0));
						chatItem.setThreadId(cursor.getLong(1));
						chatItem.setMsgId(cursor.getLong(2));
						chatItem.setFromId(cursor.getLong(3));
						chatItem.setToId(cursor.getLong(4));
						chatItem.setMsgType(cursor.getShort(5));
						chatItem.setSubMsgType(cursor.getShort(6));
						chatItem.setTimeStamp(cursor.getLong(7));
						chatItem.setSourceType(cursor.getInt(8));
						chatItem.setContent(cursor.getString(9));
						chatItem.setStatus(cursor.getInt(10));
						chatItem.setUnRead(cursor.getInt(11));
						chatItem.setExtData(cursor.getString(12));
						chatItem.setExtState(cursor.getLong(13));
						chatItem.setInvalidState(cursor.getInt(14));
						chatItem.setOrder1(cursor.getLong(15));
						chatItem.setOrder2(cursor.getLong(16));
						chatItems.add(chatItem);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getLastChatItem Exception "+e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
			}
			dbOpener.close();
		}
		// The list is reversed even when a query failed part way, so any rows already read are
		// returned oldest first.
		Collections.reverse(chatItems); // make sure it in time order
		return chatItems;
	}
	
	/**
	 * Returns the newest message of a thread by order1, order2, or null when the thread has no
	 * rows or the query fails.
	 */
	public static ChatItem getLastChatItem(long threadId){
		Cursor cursor = null;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 2);
		String where = "thread_id = " + threadId;
		String orderBy = "order1 desc, order2 desc LIMIT 1";
		ChatItem chatItem = null;
		try {
			cursor = dbOpener.queryWhere(null, where, orderBy);
			if(cursor != null){
				if(cursor.moveToFirst()){
					chatItem = new AlternatingMessage();
					chatItem.setRowId(cursor.getLong(0));
					chatItem.setThreadId(cursor.getLong(1));
					chatItem.setMsgId(cursor.getLong(2));
					chatItem.setFromId(cursor.getLong(3));
					chatItem.setToId(cursor.getLong(4));
					chatItem.setMsgType(cursor.getShort(5));
					chatItem.setSubMsgType(cursor.getShort(6));
					chatItem.setTimeStamp(cursor.getLong(7));
					chatItem.setSourceType(cursor.getInt(8));
					chatItem.setContent(cursor.getString(9));
					chatItem.setStatus(cursor.getInt(10));
					chatItem.setUnRead(cursor.getInt(11));
					chatItem.setExtData(cursor.getString(12));
					chatItem.setExtState(cursor.getLong(13));
					chatItem.setInvalidState(cursor.getInt(14));
					chatItem.setOrder1(cursor.getLong(15));
					chatItem.setOrder2(cursor.getLong(16));
				}
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getLastChatItem Exception "+e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
			}
			dbOpener.close();
		}
		return chatItem;
	}
	
	/**
	 * Like getLastChatItem but only among rows whose timestamp equals the given value exactly;
	 * returns null if no row has that timestamp.
	 */
	public static ChatItem getLastChatItemAtTime(long threadId, long timestamp){
		Cursor cursor = null;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 2);
		String where = "thread_id = " + threadId + " AND timestamp = " + timestamp;
		String orderBy = "order1 desc, order2 desc LIMIT 1";
		ChatItem chatItem = null;
		try {
			cursor = dbOpener.queryWhere(null, where, orderBy);
			if(cursor != null){
				if(cursor.moveToFirst()){
					chatItem = new AlternatingMessage();
					chatItem.setRowId(cursor.getLong(0));
					chatItem.setThreadId(cursor.getLong(1));
					chatItem.setMsgId(cursor.getLong(2));
					chatItem.setFromId(cursor.getLong(3));
					chatItem.setToId(cursor.getLong(4));
					chatItem.setMsgType(cursor.getShort(5));
					chatItem.setSubMsgType(cursor.getShort(6));
					chatItem.setTimeStamp(cursor.getLong(7));
					chatItem.setSourceType(cursor.getInt(8));
					chatItem.setContent(cursor.getString(9));
					chatItem.setStatus(cursor.getInt(10));
					chatItem.setUnRead(cursor.getInt(11));
					chatItem.setExtData(cursor.getString(12));
					chatItem.setExtState(cursor.getLong(13));
					chatItem.setInvalidState(cursor.getInt(14));
					chatItem.setOrder1(cursor.getLong(15));
					chatItem.setOrder2(cursor.getLong(16));
				}
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getLastChatItem Exception "+e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
			}
			dbOpener.close();
		}
		return chatItem;
	}
	
	/**
	 * Deletes every message of a thread in one statement; returns false when the thread had no
	 * rows or an exception was caught.
	 */
	public static boolean deleteThread(long threadId){
		boolean result = true;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 1);
		String where = "thread_id = " + threadId;
		
		try {
			int deleteNum = dbOpener.deleteRows(where);
			if(deleteNum <= 0){
				result = false;
			}
		} catch (Exception e) {
			Log2.warn(TAG, "delThread Exception "+e.getMessage());
			result = false;
		} finally{
			dbOpener.close();
		}
		
		return result;
	}
	
	/**
	 * Rewrites status values across all threads in one transaction: rows with status 0, 1 or 2
	 * become 3, and rows with 17 or 18 become 19.
	 */
	public static void resetChatStatus(){
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 1);
		try {
			dbOpener.beginTransaction();
			ContentValues ctx_msgSendFailed = new ContentValues();
			ctx_msgSendFailed.put("status", 3);
			ContentValues ctx_msgSent = new ContentValues();
			ctx_msgSent.put("status", 19);
			
			String where_sendFailed = "status = 0 OR status = 1 OR status = 2";
			// Neither target value falls in the other update's source set, so the two updates do
			// not affect each other and their order does not matter; if the first throws, the
			// second never runs and nothing is marked successful.
			dbOpener.update(where_sendFailed, ctx_msgSendFailed);
			String where_sent = "status = 17 OR status = 18";
			dbOpener.update(where_sent, ctx_msgSent);
			
			dbOpener.setTransactionSuccessful();
		}catch (Exception e) {
			Log2.warn(TAG, "init Exception "+e.getMessage());
		}finally {
			dbOpener.endTransaction();
			dbOpener.close();
		}
	}
	
	/**
	 * Looks up a message by msg_id alone with no ordering, so when several senders share a msg_id
	 * the first row the query yields is returned.
	 */
	public static ChatItem getChatItemByMsgId(long msgId){
		Cursor cursor = null;
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 2);
		String where = "msg_id = " + msgId;
		ChatItem chatItem = null;
		try {
			cursor = dbOpener.queryWhere(null, where, null);
			if(cursor != null){
				if(cursor.moveToFirst()){
					chatItem = new AlternatingMessage();
					chatItem.setRowId(cursor.getLong(0));
					chatItem.setThreadId(cursor.getLong(1));
					chatItem.setMsgId(cursor.getLong(2));
					chatItem.setFromId(cursor.getLong(3));
					chatItem.setToId(cursor.getLong(4));
					chatItem.setMsgType(cursor.getShort(5));
					chatItem.setSubMsgType(cursor.getShort(6));
					chatItem.setTimeStamp(cursor.getLong(7));
					chatItem.setSourceType(cursor.getInt(8));
					chatItem.setContent(cursor.getString(9));
					chatItem.setStatus(cursor.getInt(10));
					chatItem.setUnRead(cursor.getInt(11));
					chatItem.setExtData(cursor.getString(12));
					chatItem.setExtState(cursor.getLong(13));
					chatItem.setInvalidState(cursor.getInt(14));
					chatItem.setOrder1(cursor.getLong(15));
					chatItem.setOrder2(cursor.getLong(16));
				}
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getLastChatItem Exception "+e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
			}
			dbOpener.close();
		}
		return chatItem;
	}
	
	// batch insert
	public static boolean saveChatItems(ArrayList chatItems) {
		// A null or empty list returns false before any opener is created.
		if(chatItems == null || chatItems.size() == 0)
			return false;
		
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 1);
		boolean isSuccess = false;
		Cursor cursor = null;
		try {
			dbOpener.beginTransaction();
			for(Iterator iterator = chatItems.iterator(); iterator.hasNext();){
				ChatItem messageInfo = (ChatItem)iterator.next();
				// Batch duplicates are matched on msg_id and sender only, a looser key than
				// saveChatItem uses, and the update below hits every row matching that key.
				String where = "msg_id = " + messageInfo.getMsgId() + " AND from_uid = " + messageInfo.getFromId();
				// The previous item's cursor is closed before the next query so each loop pass
				// holds at most one open cursor; the last one is closed in the finally block.
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
				cursor = dbOpener.queryWhere(null, where, null);
				
				
				if(cursor != null && cursor.getCount() != 0){
					// already stored: only mark it unread
					ContentValues values = new ContentValues();
					values.put("unread", 1);
					dbOpener.update(where, values);
				} else {
					ContentValues values = new ContentValues();
					values.put("thread_id", messageInfo.getThreadId());
					values.put("msg_id", messageInfo.getMsgId());
					values.put("from_uid", messageInfo.getFromId());
					values.put("to_uid", messageInfo.getToId());
					values.put("msg_type", messageInfo.getMsgType());
					values.put("msg_subtype", messageInfo.getSubMsgType());
					values.put("timestamp", messageInfo.getTimeStamp());
					values.put("source_type", messageInfo.getSourceType());
					values.put("content", messageInfo.getContent());
					values.put("status", messageInfo.getStatus());
					values.put("unread", messageInfo.getUnRead());
					values.put("ext_data", messageInfo.getExtData());
					values.put("ext_state", messageInfo.getExtState());
					values.put("invalid_state", messageInfo.getInvalidState());
					values.put("order1", messageInfo.getOrder1());
					values.put("order2", messageInfo.getOrder2());
					
					dbOpener.insertAndGetId(values);
				}
			}
			// Success is reported only when every item in the list was handled; one caught
			// exception leaves isSuccess false and the whole batch ends without the success mark.
			dbOpener.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			Log2.warn(TAG, "createChatItem Exception "+e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
			dbOpener.endTransaction();
			dbOpener.close();
		}
		return isSuccess;
	}
	
	/**
	 * Returns up to number messages of the anchor's thread whose order1, order2 pair is at or
	 * before the anchor's, oldest first, with the anchor row itself included.
	 */
	public static ArrayList getChatItemsBefore(ChatItem chatItem, int number){
		Cursor cursor = null;
		ArrayList chatItems = new ArrayList();
		ChatDbOpener dbOpener = new ChatDbOpener("messages", AppEnvironment.application, 2);
		String where = "thread_id = " + chatItem.getThreadId() + " AND " + 
		" ( ( order1 = " + chatItem.getOrder1() + " AND order2 <= " + chatItem.getOrder2() +
		" ) OR ";
		where += " ( order1 < " + chatItem.getOrder1() + " ))";
				
		// msg_id desc breaks ties between rows sharing both order values, so the cut made by LIMIT
		// is decided before the list is reversed into ascending order.
		String orderBy = "order1 desc, order2 desc, msg_id desc "
			+ " LIMIT " + number;
		
		ChatItem messageInfo = null;
		try {
			cursor = dbOpener.queryWhere(null, where, orderBy);
			if(cursor != null){
				if(cursor.moveToFirst()){
					do {
						messageInfo = new AlternatingMessage();
						messageInfo.setRowId(cursor.getLong(0));
						messageInfo.setThreadId(cursor.getLong(1));
						messageInfo.setMsgId(cursor.getLong(2));
						messageInfo.setFromId(cursor.getLong(3));
						messageInfo.setToId(cursor.getLong(4));
						messageInfo.setMsgType(cursor.getShort(5));
						messageInfo.setSubMsgType(cursor.getShort(6));
						messageInfo.setTimeStamp(cursor.getLong(7));
						messageInfo.setSourceType(cursor.getInt(8));
						messageInfo.setContent(cursor.getString(9));
						messageInfo.setStatus(cursor.getInt(10));
						messageInfo.setUnRead(cursor.getInt(11));
						messageInfo.setExtData(cursor.getString(12));
						messageInfo.setExtState(cursor.getLong(13));
						messageInfo.setInvalidState(cursor.getInt(14));
						messageInfo.setOrder1(cursor.getLong(15));
						messageInfo.setOrder2(cursor.getLong(16));
						chatItems.add(messageInfo);
					}while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Log2.warn(TAG, "getChatMoreDetails Exception "+e.getMessage());
		} finally{
			if(cursor != null){
				cursor.close();
			}
			dbOpener.close();
		}
		Collections.reverse(chatItems); // make sure it in time order
		return chatItems;
	}
}
