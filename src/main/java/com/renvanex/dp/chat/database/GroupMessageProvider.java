/*
 * Reads and writes rows of the group_messages store, turning each row into a ChatItem (built as a
 * TimedMessage) or a MessageInfo summary, and turning ChatItems back into column values. Every
 * method is static and opens its own ChatDbOpener, passing 1 in methods that write and 2 in
 * methods that only read, then closes it in a finally block, so no connection or state is shared
 * between calls. The insert, update and init methods wrap their statements in a transaction that
 * is marked successful only after they all finish. Readers that pick a newest, oldest or page of
 * rows sort by order1 then order2, which acts as the message sequence within a thread. Exceptions
 * raised during the database work are logged and turned into a null, 0, false or empty result.
 */
package com.renvanex.dp.chat.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.dp.chat.module.TimedMessage;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class GroupMessageProvider {
    /**
     * Log tag used by every Log2.warn call in this class.
     */
    static String TAG = "ChatGroupMsgProvider";
    /**
     * Inserts each ChatItem of the raw list in one transaction, skipping any item whose msg_id and
     * group_id pair is already stored. Returns false for a null or empty list or on any exception,
     * including a ClassCastException from an element that is not a ChatItem; true means the loop
     * finished, even if every item was skipped as a duplicate.
     */
    public static boolean insertChatItems(ArrayList items) {
        boolean result = false;
        if (items == null || items.size() == 0) {
            return false;
        }

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 1);
        Cursor cursor = null;
        try {
            // One transaction covers the whole batch, so an exception part way through leaves the
            // batch unmarked as successful, not only the failing item.
            chatsDao.beginTransaction();
            Iterator it = items.iterator();
            while(it.hasNext()) {
                ChatItem item = (ChatItem)it.next();

                // The duplicate key here is only msg_id plus group_id, looser than the five-column
                // check in insertChatItem. Example: if msg_id 7 in group 42 is already stored from
                // another sender, this loop skips the new item, while insertChatItem would insert
                // it.
                String selection = "msg_id = " + item.getMsgId() + 
                                   " AND group_id = " + item.getGroupId(); 


                cursor = chatsDao.queryWhere(null, selection, null);
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.close();
                    cursor = null;
                    continue;
                }
                // The cursor is closed and nulled on both paths before the next query reuses the
                // variable, so the finally block only closes a cursor left open by an exception.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }

                // Columns are put by name and no id column is given; the readers below fetch these
                // same columns back by position, 1 (thread_id) through 17 (order2).
                ContentValues initialValues = new ContentValues();
                initialValues.put("thread_id", item.getThreadId());
                initialValues.put("group_id", item.getGroupId());
                initialValues.put("msg_id", item.getMsgId());
                initialValues.put("from_uid", item.getFromId());
                initialValues.put("to_uid", item.getToId());
                initialValues.put("msg_type", item.getMsgType());
                initialValues.put("msg_subtype", item.getSubMsgType());
                initialValues.put("timestamp", item.getTimeStamp());
                initialValues.put("source_type", item.getSourceType());

                String content = item.getContent();
                initialValues.put("content", content);
                initialValues.put("status", item.getStatus());
                initialValues.put("unread", item.getUnRead());
                initialValues.put("ext_data", item.getExtData());
                initialValues.put("ext_state", item.getExtState());
                initialValues.put("invalid_state", item.getInvalidState());
                initialValues.put("order1", item.getOrder1());
                initialValues.put("order2", item.getOrder2());

                chatsDao.insertAndGetId(initialValues);
            }
            // Reached only if every item was checked and inserted without an exception.
            chatsDao.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Log2.warn(TAG, "createChatItem Exception " + e.getMessage());
            result = false;
        } finally {
            if(cursor != null)
                cursor.close();
            // The transaction is ended before the opener that began it is closed, on success and
            // failure alike.
            chatsDao.endTransaction();
            chatsDao.close();
        }

        return result;
    }

    /**
     * Inserts one item unless a row with the same msg_id, group_id, from_uid, order1 and order2
     * already exists. Returns the value from insertAndGetId on insert, and 0 both for an existing
     * row and for an exception, so the return value alone cannot tell a duplicate from a failure.
     */
    public static long insertChatItem(ChatItem item) {
        long newRowId = 0;

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 1);

        Cursor cursor = null;

        try {
            // The existence check and the insert run in the same transaction.
            chatsDao.beginTransaction();

            // Five-column duplicate key: two items that differ only in order2 are both stored.
            // Example: msg_id 7, group 42, sender 9 with orders 100/0 is stored, and a copy with
            // orders 100/1 becomes a second row.
            String selection = "msg_id = " + item.getMsgId() +
                               " AND group_id = " + item.getGroupId() +
                               " AND from_uid = " + item.getFromId() +
                               " AND order1 = " + item.getOrder1() +
                               " AND order2 = " + item.getOrder2(); 

            cursor = chatsDao.queryWhere(null, selection, null);

            // The entry does not exist, try to insert it.
            if (cursor == null || cursor.getCount() == 0) {
                // A null cursor is treated like an empty result, so the insert still goes ahead.
                ContentValues initialValues = new ContentValues();
                initialValues.put("thread_id", item.getThreadId());
                initialValues.put("group_id", item.getGroupId());
                initialValues.put("msg_id", item.getMsgId());
                initialValues.put("from_uid", item.getFromId());
                initialValues.put("to_uid", item.getToId());
                initialValues.put("msg_type", item.getMsgType());
                initialValues.put("msg_subtype", item.getSubMsgType());
                initialValues.put("timestamp", item.getTimeStamp());
                initialValues.put("source_type", item.getSourceType());

                String content = item.getContent();
                initialValues.put("content", content);
                initialValues.put("status", item.getStatus());
                initialValues.put("unread", item.getUnRead());
                initialValues.put("ext_data", item.getExtData());
                initialValues.put("ext_state", item.getExtState());
                initialValues.put("invalid_state", item.getInvalidState());
                initialValues.put("order1", item.getOrder1());
                initialValues.put("order2", item.getOrder2());

                newRowId = chatsDao.insertAndGetId(initialValues);
            } else {
                newRowId = 0;
                Log2.warn(TAG, "createChatItem exist " + 
                                "msgid = " + item.getMsgId() + " " + 
                                "groupid = " + item.getGroupId() + " " + 
                                "fromid = " + item.getFromId() + " " + 
                                "order1 = " + item.getOrder1() + " " + 
                                "order2 = " + item.getOrder2()
                      );
            }
            // Marked successful on both the insert path and the duplicate path; the duplicate path
            // has written nothing.
            chatsDao.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.warn(TAG, "createChatItem Exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            chatsDao.endTransaction();
            chatsDao.close();
        }

        return newRowId;
    }

    /**
     * Overwrites all stored columns, including group_id, msg_id and the order pair, of the row
     * whose id equals item.getRowId(). The item must therefore carry a row id read from column 0
     * or obtained on insert. Returns what update reports, or false on an exception.
     */
    public static boolean updateChatItem(ChatItem item) {
        boolean result = false;

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 1);
        try {
            chatsDao.beginTransaction();

            ContentValues initialValues = new ContentValues();
            initialValues.put("thread_id", item.getThreadId());
            initialValues.put("group_id", item.getGroupId());
            initialValues.put("msg_id", item.getMsgId());
            initialValues.put("from_uid", item.getFromId());
            initialValues.put("to_uid", item.getToId());
            initialValues.put("msg_type", item.getMsgType());
            initialValues.put("msg_subtype", item.getSubMsgType());
            initialValues.put("timestamp", item.getTimeStamp());
            initialValues.put("source_type", item.getSourceType());

            String content = item.getContent();

            initialValues.put("content", content);
            initialValues.put("status", item.getStatus());
            initialValues.put("unread", item.getUnRead());
            initialValues.put("ext_data", item.getExtData());
            initialValues.put("ext_state", item.getExtState());
            initialValues.put("invalid_state", item.getInvalidState());
            initialValues.put("order1", item.getOrder1());
            initialValues.put("order2", item.getOrder2());

            // Only the id column selects the row; no other field of the item is compared with what
            // is stored.
            String selection = "id = " + item.getRowId(); 

            result = chatsDao.update(selection, initialValues);

            chatsDao.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.warn(TAG, "updateChatItem Exception " + e.getMessage());
        } finally {
            chatsDao.endTransaction();
            chatsDao.close();
        }

        return result;
    }

    /**
     * Sets unread to 0 on every row of the thread, whatever its sender, in one transaction, so
     * those rows stop counting in getUnreadCount. Returns what update reports, or false on an
     * exception.
     */
    public static boolean setThreadRead(long threadId) { 
        boolean result = false;

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 1);
        try {
            chatsDao.beginTransaction();

            ContentValues initialValues = new ContentValues();
            initialValues.put("unread", 0);

            String selection = "thread_id = " + threadId; 

            result = chatsDao.update(selection, initialValues);
            chatsDao.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.warn(TAG, "setThreadRead Exception " + e.getMessage());
        } finally {
            chatsDao.endTransaction();
            chatsDao.close();
        }

        return result;
    }

    /**
     * Rewrites stored states in one transaction: status 0, 1 or 2 becomes 3, status 17 or 18
     * becomes 19, and every row with msg_type 260 is deleted. The update results are ignored; an
     * exception leaves the transaction unmarked and is only logged.
     */
    public static void initChatItems() {
        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 1);
        try {
            chatsDao.beginTransaction();

            ContentValues initialValues = new ContentValues();
            initialValues.put("status", 3);
            
            ContentValues initialValues2 = new ContentValues();
            initialValues2.put("status", 19);
            
            String selection = "status = 0 OR status = 1 OR status = 2";
            
            // Example: rows with status 0, 2 and 5 come out as 3, 3 and 5.
            chatsDao.update(selection, initialValues);
            
            String selection2 = "status = 17 OR status = 18";
            
            chatsDao.update(selection2, initialValues2);
            
            // The delete runs after both updates, so a msg_type 260 row is removed whatever status
            // it was just given.
            String del = "msg_type = 260";
            chatsDao.deleteRows(del);
             
            chatsDao.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.warn(TAG, "init Exception " + e.getMessage());
        } finally {
            chatsDao.endTransaction();
            chatsDao.close();
        }
    }

    /**
     * Counts rows of the group with unread exactly 1 whose from_uid differs from
     * NBApplication.getSharedManager().getImid(). The count is the size of the query result, so
     * every matching row is fetched; 0 means no match or an exception.
     */
    public static long getUnreadCount(long groupId) {
        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 2);
        Cursor cursor = null;
        long ret = 0;
        // Built before the try block, so an exception while building the selection is not caught
        // by this method.
        String selection = "group_id = " + groupId 
            + " AND from_uid != " + NBApplication.getSharedManager().getImid()
            + " AND unread = " + 1;
        try {
            cursor = chatsDao.queryWhere(null, selection, null);
            if(cursor != null)
                ret = cursor.getCount();
        } catch (Exception e) {
            Log2.warn(TAG, "getUnreadCount Exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            chatsDao.close();
        }

        return ret;
    }


    /**
     * Deletes the row whose id equals item.getRowId(), without a transaction. True only if
     * deleteRows reported at least one row; a missing row gives false, and an exception sets n to
     * -1, which also gives false.
     */
    public static boolean deleteChatItem(ChatItem item) {
        int n = 0;
        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 1);
        String selection = "id = " + item.getRowId(); 
        try {
           n = chatsDao.deleteRows(selection);
        } catch (Exception e) {
            Log2.warn(TAG, "delChatItem Exception " + e.getMessage());
            n = -1;
        } finally {
            chatsDao.close();
        }

        return (n > 0);
    }

    /**
     * Removes every row of the thread; true when at least one row was deleted, false for an empty
     * thread or an exception.
     */
    public static boolean deleteThread(long threadId) {
        int n = 0;
        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 1);
        String selection = "thread_id = " + threadId; 
        try {
           n = chatsDao.deleteRows(selection);
        } catch (Exception e) {
            Log2.warn(TAG, "delThread Exception " + e.getMessage());
            n = -1;
        } finally {
            chatsDao.close();
        }

        return (n > 0);
    }

    /**
     * Returns the first row matching msg_id and group_id as a TimedMessage, or null. No order is
     * passed, so when several rows match, which is possible because insertChatItem checks more
     * columns, which one comes first is left to the query.
     */
    public static ChatItem getChatItemByMsgId(long groupId, long msgId) {
        ChatItem item = null;

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 2);
        String selection = "msg_id = " + msgId + 
            " AND group_id = " + groupId; 

        Cursor cursor = null;
        try {
            cursor = chatsDao.queryWhere(null, selection, null);
            // moveToFirst is false for an empty result, which leaves item null.
            if (cursor != null && cursor.moveToFirst()) {
                item = new TimedMessage();
                // Positions read: 0 row id, 1 thread_id, 2 group_id, 3 msg_id, 4 from_uid, 5
                // to_uid, 6 msg_type, 7 msg_subtype, 8 timestamp, 9 source_type, 10 content, 11
                // status, 12 unread, 13 ext_data, 14 ext_state, 15 invalid_state, 16 order1, 17
                // order2. The other item-building readers here use the same positions, so a column
                // change must be made in all of them.
                item.setRowId(cursor.getLong(0));
                item.setThreadId(cursor.getLong(1));
                item.setGroupId(cursor.getLong(2));
                item.setMsgId(cursor.getLong(3));
                item.setFromId(cursor.getLong(4));
                item.setToId(cursor.getLong(5));
                item.setMsgType(cursor.getShort(6));
                item.setSubMsgType(cursor.getShort(7));
                item.setTimeStamp(cursor.getLong(8));
                item.setSourceType(cursor.getInt(9));
                item.setContent(cursor.getString(10));
                item.setStatus(cursor.getInt(11));
                item.setUnRead(cursor.getInt(12));
                item.setExtData(cursor.getString(13));
                item.setExtState(cursor.getLong(14));
                item.setInvalidState(cursor.getInt(15));
                item.setOrder1(cursor.getLong(16));
                item.setOrder2(cursor.getLong(17));
            } else {
                item = null;
            }
        } catch (Exception e) {
            Log2.warn(TAG, "getLastChatItem Exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            chatsDao.close();
        }

        return item;
    }

    /**
     * Builds a summary from the newest row of a group. The MessageInfo fields carry row columns
     * rather than their own meaning: id gets thread_id, sendTime the group id, expireTime msg_id,
     * updateTime from_uid, type the thread type 1, and priority and level the message type and
     * subtype. seq gets the
     * timestamp, count gets source_type and title gets the content.
     */
    public static MessageInfo getLastGroupItem(long groupId) {
        MessageInfo item = null;
        Cursor cursor = null;

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 2);
        String selection = (new StringBuilder()).append("group_id").append(" = ").append(groupId).toString();
        // Newest first by order1, then order2, with LIMIT 1 appended to the order text. Example:
        // rows with order pairs (5,2), (5,7) and (4,9) give the (5,7) row.
        String order = (new StringBuilder()).append("order1").append(" desc").append(", ").append("order2").append(" desc").append(" ").append("LIMIT").append(" ").append("1").toString();

        try
        {
            cursor = chatsDao.queryWhere(null, selection, order);
            if (cursor != null && cursor.moveToFirst())
            {
                item                = new MessageInfo();

                item.setId(cursor.getLong(1));
                item.setType(1);
                item.setSendTime(groupId);
                item.setExpireTime(cursor.getLong(3));
                item.setUpdateTime(cursor.getLong(4));
                item.setPriority(cursor.getShort(6));
                item.setLevel(cursor.getShort(7));
                item.setSeq(cursor.getLong(8));
                item.setCount(cursor.getInt(9));
                item.setTitle(cursor.getString(10));
                item.setStatus(cursor.getInt(11));
                // size comes from a separate getUnreadCount call, which opens its own ChatDbOpener
                // while this method's cursor and opener are still open.
                item.setSize(getUnreadCount(groupId));
                item.setOffset(0);
                item.setTimestamp(0);
                // code is looked up in ThreadDao by the thread id set from column 1; an exception
                // from that call is caught below like any other.
                item.setCode(ThreadDao.getTopValue(item.getId()));
            } else
            {
                item = null;
            }
        } catch (Exception e)
        {
            Log2.warn(TAG, (new StringBuilder()).append("getUnreadCount Exception ").append(e.getMessage()).toString());
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            chatsDao.close();
        }
        return item;
    }


    /**
     * Returns the thread's row with the highest order1, ties broken by the highest order2, as a
     * TimedMessage; null for an empty thread or on an exception. The timestamp column plays no
     * part in the choice.
     */
    public static ChatItem getLatestChatItem(long threadId) {
        ChatItem item = null;

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 2);
        String selection = "thread_id = " + threadId;
        String order = "order1" + " desc" +
                       ", " +
                         "order2" + " desc" + " " +
                       "LIMIT" + " " + "1"; 

        Cursor cursor = null;
        try {
            cursor = chatsDao.queryWhere(null, selection, order);
            if (cursor != null && cursor.moveToFirst()) {
                item = new TimedMessage();
                item.setRowId(cursor.getLong(0));
                item.setThreadId(cursor.getLong(1));
                item.setGroupId(cursor.getLong(2));
                item.setMsgId(cursor.getLong(3));
                item.setFromId(cursor.getLong(4));
                item.setToId(cursor.getLong(5));
                item.setMsgType(cursor.getShort(6));
                item.setSubMsgType(cursor.getShort(7));
                item.setTimeStamp(cursor.getLong(8));
                item.setSourceType(cursor.getInt(9));
                item.setContent(cursor.getString(10));
                item.setStatus(cursor.getInt(11));
                item.setUnRead(cursor.getInt(12));
                item.setExtData(cursor.getString(13));
                item.setExtState(cursor.getLong(14));
                item.setInvalidState(cursor.getInt(15));
                item.setOrder1(cursor.getLong(16));
                item.setOrder2(cursor.getLong(17));
            } else {
                item = null;
            }
        } catch (Exception e) {
            Log2.warn(TAG, "getLastChatItem Exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            chatsDao.close();
        }

        return item;
    }

    /**
     * Looks for a row of the thread whose timestamp equals the given value exactly; when several
     * share it, the one with the highest order pair wins. Example: rows at timestamp 1000 with
     * orders (3,0), (3,1) and (2,5) give the (3,1) row.
     */
    public static ChatItem getChatItemByTime(long threadId, long timestamp) {
        ChatItem item = null;

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 2);
        String selection = "thread_id = " + threadId +
                           " AND timestamp = " + timestamp;
        String order = "order1" + " desc" +
                       ", " +
                         "order2" + " desc" + " " +
                       "LIMIT" + " " + "1"; 

        Cursor cursor = null;
        try {
            cursor = chatsDao.queryWhere(null, selection, order);
            if (cursor != null && cursor.moveToFirst()) {
                item = new TimedMessage();
                item.setRowId(cursor.getLong(0));
                item.setThreadId(cursor.getLong(1));
                item.setGroupId(cursor.getLong(2));
                item.setMsgId(cursor.getLong(3));
                item.setFromId(cursor.getLong(4));
                item.setToId(cursor.getLong(5));
                item.setMsgType(cursor.getShort(6));
                item.setSubMsgType(cursor.getShort(7));
                item.setTimeStamp(cursor.getLong(8));
                item.setSourceType(cursor.getInt(9));
                item.setContent(cursor.getString(10));
                item.setStatus(cursor.getInt(11));
                item.setUnRead(cursor.getInt(12));
                item.setExtData(cursor.getString(13));
                item.setExtState(cursor.getLong(14));
                item.setInvalidState(cursor.getInt(15));
                item.setOrder1(cursor.getLong(16));
                item.setOrder2(cursor.getLong(17));
            } else {
                item = null;
            }
        } catch (Exception e) {
            Log2.warn(TAG, "getLastChatItem Exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            chatsDao.close();
        }

        return item;
    }

    /**
     * Same as getLatestChatItem with ascending order, so it returns the row with the lowest order1
     * and, among those, the lowest order2.
     */
    public static ChatItem getFirstChatItem(long threadId) {
        ChatItem item = null;

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 2);
        String selection = "thread_id = " + threadId;
        String order = "order1" + " asc" +
                       ", " +
                         "order2" + " asc" + " " +
                       "LIMIT" + " " + "1"; 

        Cursor cursor = null;
        try {
            cursor = chatsDao.queryWhere(null, selection, order);
            if (cursor != null && cursor.moveToFirst()) {
                item = new TimedMessage();
                item.setRowId(cursor.getLong(0));
                item.setThreadId(cursor.getLong(1));
                item.setGroupId(cursor.getLong(2));
                item.setMsgId(cursor.getLong(3));
                item.setFromId(cursor.getLong(4));
                item.setToId(cursor.getLong(5));
                item.setMsgType(cursor.getShort(6));
                item.setSubMsgType(cursor.getShort(7));
                item.setTimeStamp(cursor.getLong(8));
                item.setSourceType(cursor.getInt(9));
                item.setContent(cursor.getString(10));
                item.setStatus(cursor.getInt(11));
                item.setUnRead(cursor.getInt(12));
                item.setExtData(cursor.getString(13));
                item.setExtState(cursor.getLong(14));
                item.setInvalidState(cursor.getInt(15));
                item.setOrder1(cursor.getLong(16));
                item.setOrder2(cursor.getLong(17));
            } else {
                item = null;
            }
        } catch (Exception e) {
            Log2.warn(TAG, "getLastChatItem Exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            chatsDao.close();
        }

        return item;
    }

    /**
     * Checks for a row matching msg_id, group_id, from_uid and timestamp. This key uses timestamp
     * where insertChatItem uses the order pair, so a row can exist by this test and still be
     * inserted again there, or the reverse. An exception returns false, the same as a missing row.
     */
    public static boolean isChatExist(ChatItem item) {
        Cursor cursor = null;
        boolean exists = false;

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 2);
        String selection = "msg_id = " + item.getMsgId() +
                           " AND group_id = " + item.getGroupId() +
                           " AND from_uid = " + item.getFromId() +
                           " AND timestamp = " + item.getTimeStamp();

        try {
            cursor = chatsDao.queryWhere(null, selection, null);
            if (cursor != null && cursor.getCount() != 0) {
                exists = true;
            }
        } catch (Exception e) {
            Log2.warn(TAG, "isChatExist Exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            chatsDao.close();
        }

        return exists;
    }

    /**
     * Returns up to cnt of the thread's newest rows, oldest first; an empty list for an empty
     * thread or an exception.
     */
    public static ArrayList getRecentChatItems(long threadId, int cnt) {
        Cursor cursor = null;
        ArrayList items = new ArrayList();

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 2);
        
        String selection = "thread_id = " + threadId;
        // The query takes the newest cnt rows in descending order and the reverse at the end puts
        // them in ascending order. Example: with orders 1 to 5 and cnt 3, the query yields 5, 4, 3
        // and the method returns 3, 4, 5.
        String order = "order1" + " desc" +
                       ", " +
                       "order2" +" desc "+
                             " LIMIT " + cnt;

        try {
            cursor = chatsDao.queryWhere(null, selection, order);
            // The do/while reads the row that moveToFirst already positioned, then advances until
            // moveToNext returns false.
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    ChatItem m = new TimedMessage();
                    m.setRowId(cursor.getLong(0));
                    m.setThreadId(cursor.getLong(1));
                    m.setGroupId(cursor.getLong(2));
                    m.setMsgId(cursor.getLong(3));
                    m.setFromId(cursor.getLong(4));
                    m.setToId(cursor.getLong(5));
                    m.setMsgType(cursor.getShort(6));
                    m.setSubMsgType(cursor.getShort(7));
                    m.setTimeStamp(cursor.getLong(8));
                    m.setSourceType(cursor.getInt(9));
                    m.setContent(cursor.getString(10));
                    m.setStatus(cursor.getInt(11));
                    m.setUnRead(cursor.getInt(12));
                    m.setExtData(cursor.getString(13));
                    m.setExtState(cursor.getLong(14));
                    m.setInvalidState(cursor.getInt(15));
                    m.setOrder1(cursor.getLong(16));
                    m.setOrder2(cursor.getLong(17));

                    items.add(m);
                }while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log2.warn(TAG, "getLastChatItem Exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            chatsDao.close();
        }

        // The reverse also runs after an exception, so any rows read before it are still returned
        // in ascending order.
        Collections.reverse(items);
        return items;
    }

    /**
     * Pages backwards through the pivot's thread, returning up to pageSize rows whose (order1,
     * order2) pair is less than or equal to the pivot's, oldest first. The pivot row meets that
     * condition, so it comes back as the last element.
     */
    public static ArrayList getChatItemsBefore(ChatItem pagePivot, int pageSize) {
        Cursor cursor = null;
        ArrayList items = new ArrayList();

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 2);
        // Pair comparison written out: the same order1 with order2 no greater than the pivot's, or
        // any smaller order1. Example: pivot (5,3) admits (5,3), (5,1) and (4,9) but not (5,4) or
        // (6,0).
        String selection = "thread_id = " + pagePivot.getThreadId() + 
                           " AND " + 
                           " ( " + 
                            "( order1 = " + pagePivot.getOrder1() + 
                            " AND order2 <= " + pagePivot.getOrder2() +
                            " )" + 
                           " OR " + 
                            " ( order1 < " + pagePivot.getOrder1() + 
                            " )" +
                           ")"; 
        // Descending order with the LIMIT keeps the pageSize rows nearest the pivot; the reverse
        // below returns them ascending.
        String order = "order1" + " desc" +
                       ", " +
                       "order2" +" desc "+
                             " LIMIT " + pageSize;

        try {
            cursor = chatsDao.queryWhere(null, selection, order);
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    ChatItem m = new TimedMessage();
                    m.setRowId(cursor.getLong(0));
                    m.setThreadId(cursor.getLong(1));
                    m.setGroupId(cursor.getLong(2));
                    m.setMsgId(cursor.getLong(3));
                    m.setFromId(cursor.getLong(4));
                    m.setToId(cursor.getLong(5));
                    m.setMsgType(cursor.getShort(6));
                    m.setSubMsgType(cursor.getShort(7));
                    m.setTimeStamp(cursor.getLong(8));
                    m.setSourceType(cursor.getInt(9));
                    m.setContent(cursor.getString(10));
                    m.setStatus(cursor.getInt(11));
                    m.setUnRead(cursor.getInt(12));
                    m.setExtData(cursor.getString(13));
                    m.setExtState(cursor.getLong(14));
                    m.setInvalidState(cursor.getInt(15));
                    m.setOrder1(cursor.getLong(16));
                    m.setOrder2(cursor.getLong(17));

                    items.add(m);
                }while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log2.warn(TAG, "getChatMoreDetails Exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            chatsDao.close();
        }

        Collections.reverse(items);
        return items;
    }

    /**
     * Same paging as getChatItemsBefore, but rows with status 32 or 33 are dropped before the
     * limit applies, so the page holds up to pageSize of the remaining rows.
     */
    public static ArrayList getVisibleChatItemsBefore(ChatItem pagePivot, int pageSize) {
        Cursor cursor = null;
        ArrayList items = new ArrayList();

        ChatDbOpener chatsDao = new ChatDbOpener("group_messages", AppEnvironment.application, 2);
        String selection = "thread_id = " + pagePivot.getThreadId() +

                           " AND status != " + 32 + 
                           " AND status != " + 33 +

                           " AND " + 
                           " ( " + 
                            "( order1 = " + pagePivot.getOrder1() + 
                            " AND order2 <= " + pagePivot.getOrder2() +
                            " )" + 
                           " OR " + 
                            " ( order1 < " + pagePivot.getOrder1() + 
                            " )" +
                           ")"; 
        // A pivot whose own status is 32 or 33 is not returned, though its order pair still bounds
        // the page.
        String order = "order1" + " desc" +
                       ", " +
                       "order2" +" desc "+
                             " LIMIT " + pageSize;

        try {
            cursor = chatsDao.queryWhere(null, selection, order);
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    ChatItem m = new TimedMessage();
                    m.setRowId(cursor.getLong(0));
                    m.setThreadId(cursor.getLong(1));
                    m.setGroupId(cursor.getLong(2));
                    m.setMsgId(cursor.getLong(3));
                    m.setFromId(cursor.getLong(4));
                    m.setToId(cursor.getLong(5));
                    m.setMsgType(cursor.getShort(6));
                    m.setSubMsgType(cursor.getShort(7));
                    m.setTimeStamp(cursor.getLong(8));
                    m.setSourceType(cursor.getInt(9));
                    m.setContent(cursor.getString(10));
                    m.setStatus(cursor.getInt(11));
                    m.setUnRead(cursor.getInt(12));
                    m.setExtData(cursor.getString(13));
                    m.setExtState(cursor.getLong(14));
                    m.setInvalidState(cursor.getInt(15));
                    m.setOrder1(cursor.getLong(16));
                    m.setOrder2(cursor.getLong(17));

                    items.add(m);
                }while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log2.warn(TAG, "getChatMoreDetails Exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            chatsDao.close();
        }

        // Turns the descending page into ascending order, matching getChatItemsBefore.
        Collections.reverse(items);
        return items;
    }


}
