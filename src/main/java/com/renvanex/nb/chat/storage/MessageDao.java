/*
 * Reads and writes chat messages in the "messages" table. Rows become PeerChatItem objects, and
 * ChatItem fields become ContentValues. Within a thread, rows are ordered by the pair (order1,
 * order2). The latest and oldest lookups take one end of that order. The list methods fetch the
 * newest rows first and then reverse them, so callers get ascending order. findLatestUserMessage
 * also calls countUnreadMessages and ThreadDao.getThreadTop to fill a ThreadItem summary. Inserts,
 * updates and the status reset work inside a transaction that is marked successful only after all
 * their steps have run.
 */
package com.renvanex.nb.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.PeerChatItem;
import com.renvanex.nb.chat.core.ThreadItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Static helpers over the "messages" table. Each call opens its own MessageTable and closes it in
 * finally. Any exception is caught, and the method then returns its default value (0, null, false
 * or an empty list).
 */
public class MessageDao {

    static String embeddedString = "L2IFrNX3Rh2lnHyhi0GztiK49JmYa+pc";

    /**
     * Inserts the message unless a row with the same msg_id, from_uid, to_uid, order1 and order2
     * already exists, and returns the new row id from insertAndGetId. The result stays 0 both when
     * a duplicate is found and when an exception is caught.
     */
    public static long insertMessage(ChatItem message) {
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 1);
        Cursor cursor = null;
        long result = 0L;

        try {

            db.beginTransaction();

            // Only these five fields take part in the duplicate check. Two messages equal in all
            // five but different in body, thread or status count as the same message.
            String params = "msg_id = " + message.getMsgId() + " AND from_uid = " + message.getFromUid()
                    + " AND to_uid = " + message.getToUid() + " AND order1 = " + message.getOrder1()
                    + " AND order2 = " + message.getOrder2();

            cursor = db.queryWhere(null, params,null);

            // An identical message is already stored: nothing is inserted
            if (cursor != null && cursor.getCount() != 0) {
            } else {
                ContentValues values = new ContentValues();

                values.put("thread_id", message.getThreadId());
                values.put("msg_id", message.getMsgId());
                values.put("from_uid", message.getFromUid());
                values.put("to_uid", message.getToUid());
                values.put("msg_type", message.getMsgType());
                values.put("msg_subtype", message.getMsgSubtype());
                values.put("timestamp", message.getTimestamp());
                values.put("source_type", message.getSourceType());
                values.put("content", message.getBody());
                values.put("status", message.getState());
                values.put("unread", message.getUnread());
                values.put("ext_data", message.getExtData());
                values.put("ext_state", message.getExtState());
                values.put("invalid_state", message.getInvalidState());
                values.put("order1", message.getOrder1());
                values.put("order2", message.getOrder2());

                result = db.insertAndGetId(values);

            }

            // Reached only when neither the query nor the insert threw. After a caught exception,
            // endTransaction in finally runs without this mark.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
            db.close();
        }

        return result;
    }

    /**
     * Returns the thread's message with the highest (order1, order2) pair, or null when the thread
     * has no rows or the read fails. order1 is compared first and order2 only breaks ties. For
     * example, rows (5, 3), (5, 7) and (4, 9) give (5, 7).
     */
    public static ChatItem findLatestMessage(long threadId) {
        ChatItem result = null;
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 2);
        String params = "thread_id = " + threadId;
        Cursor cursor = null;

        try {
            cursor = db.queryWhere(null, params, "order1 desc, order2 desc LIMIT 1");

            if (cursor == null || !cursor.moveToFirst()) {

            } else {

                result = new PeerChatItem();

                // Columns are read by position. 0 is id, 1 thread_id, 2 msg_id, 3 from_uid, 4
                // to_uid, 5 and 6 type and subtype, 7 timestamp, 8 source_type, 9 content, 10
                // status, 11 unread, 12 ext_data, 13 ext_state, 14 invalid_state, 15 order1 and 16
                // order2. Rows fetched with a null column list must keep this order, and the other
                // readers in this class use the same positions.
                result.setId(cursor.getLong(0));
                result.setThreadId(cursor.getLong(1));
                result.setMsgId(cursor.getLong(2));
                result.setFromUid(cursor.getLong(3));
                result.setToUid(cursor.getLong(4));
                result.setMsgType(cursor.getShort(5));
                result.setMsgSubtype(cursor.getShort(6));
                result.setTimestamp(cursor.getLong(7));
                result.setSourceType(cursor.getInt(8));
                result.setBody(cursor.getString(9));
                result.setState(cursor.getInt(10));
                result.setUnread(cursor.getInt(11));
                result.setExtData(cursor.getString(12));
                result.setExtState(cursor.getLong(13));
                result.setInvalidState(cursor.getInt(14));
                result.setOrder1(cursor.getLong(15));
                result.setOrder2(cursor.getLong(16));

            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return result;
    }

    /**
     * Matches the timestamp exactly within the thread. When several messages share it, the one
     * with the highest (order1, order2) pair is returned; when none match, the result is null.
     */
    public static ChatItem findMessageByTimestamp(long threadId, long timeStamp) {
        ChatItem result = null;
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 2);
        String params = "thread_id = " + threadId + " AND timestamp = " + timeStamp;
        Cursor cursor = null;

        try {
            cursor = db.queryWhere(null, params, "order1 desc, order2 desc LIMIT 1");

            if (cursor == null || !cursor.moveToFirst()) {

            } else {

                result = new PeerChatItem();

                result.setId(cursor.getLong(0));
                result.setThreadId(cursor.getLong(1));
                result.setMsgId(cursor.getLong(2));
                result.setFromUid(cursor.getLong(3));
                result.setToUid(cursor.getLong(4));
                result.setMsgType(cursor.getShort(5));
                result.setMsgSubtype(cursor.getShort(6));
                result.setTimestamp(cursor.getLong(7));
                result.setSourceType(cursor.getInt(8));
                result.setBody(cursor.getString(9));
                result.setState(cursor.getInt(10));
                result.setUnread(cursor.getInt(11));
                result.setExtData(cursor.getString(12));
                result.setExtState(cursor.getLong(13));
                result.setInvalidState(cursor.getInt(14));
                result.setOrder1(cursor.getLong(15));
                result.setOrder2(cursor.getLong(16));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return result;
    }

    /**
     * Returns up to numberOfMessages messages from the end of the thread, oldest of them first.
     * For example, with order pairs (1,0), (2,0) and (3,0) and a count of 2, the query yields
     * (3,0) then (2,0), and the list ends as [(2,0), (3,0)].
     */
    public static ArrayList listRecentMessages(long threadId, int numberOfMessages) {
        Cursor cursor = null;
        ArrayList result = new ArrayList();
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 2);
        String params = "thread_id = " + threadId;
        String orderBy = "order1 desc, order2 desc  LIMIT " + numberOfMessages;

        try {
            cursor = db.queryWhere(null, params, orderBy);

            if (cursor == null || !cursor.moveToFirst()) {

            } else {
                // After moveToFirst the first row is already current, so each pass reads a row
                // before advancing. The loop stops when moveToNext reports no further row.
                while (true) {

                    PeerChatItem message = new PeerChatItem();

                    message.setId(cursor.getLong(0));
                    message.setThreadId(cursor.getLong(1));
                    message.setMsgId(cursor.getLong(2));
                    message.setFromUid(cursor.getLong(3));
                    message.setToUid(cursor.getLong(4));
                    message.setMsgType(cursor.getShort(5));
                    message.setMsgSubtype(cursor.getShort(6));
                    message.setTimestamp(cursor.getLong(7));
                    message.setSourceType(cursor.getInt(8));
                    message.setBody(cursor.getString(9));
                    message.setState(cursor.getInt(10));
                    message.setUnread(cursor.getInt(11));
                    message.setExtData(cursor.getString(12));
                    message.setExtState(cursor.getLong(13));
                    message.setInvalidState(cursor.getInt(14));
                    message.setOrder1(cursor.getLong(15));
                    message.setOrder2(cursor.getLong(16));

                    result.add(message);

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        // Rows are read newest first; return them oldest first
        Collections.reverse(result);

        // If a read fails partway, the rows already added are still reversed and returned. A list
        // shorter than requested can therefore also follow a caught exception.
        return result;
    }

    /**
     * Returns up to numberOfMessages messages that precede the given message in the same thread.
     * The given message must carry its thread id, order1 and order2.
     */
    public static ArrayList listMessagesBefore(ChatItem message, int numberOfMessages) {
        Cursor cursor = null;
        ArrayList result = new ArrayList();
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 2);
        // Selects messages before the given one in (order1, order2) order, not the given one
        // itself. For order1 = 5 and order2 = 3 it matches (5, 0..2) and every row whose order1
        // is below 5.
        String params = "thread_id = " + message.getThreadId()
                + " AND  ( ( order1 = " + message.getOrder1()
                + " AND order2 < " + message.getOrder2()
                + " ) OR  ( order1 < " + message.getOrder1() + " ))";

        // msg_id breaks ties between rows with equal (order1, order2) pairs, so such rows still
        // come out in a fixed order. For example, with rows (4,1), (5,0) and (5,2) before (5,3)
        // and a count of 2, the query returns (5,2) then (5,0).
        String orderBy = "order1 desc, order2 desc, msg_id desc  LIMIT " + numberOfMessages;

        try {

            cursor = db.queryWhere(null, params, orderBy);

            if (cursor == null || !cursor.moveToFirst()) {

            } else {
                while (true) {
                    PeerChatItem m = new PeerChatItem();

                    m.setId(cursor.getLong(0));
                    m.setThreadId(cursor.getLong(1));
                    m.setMsgId(cursor.getLong(2));
                    m.setFromUid(cursor.getLong(3));
                    m.setToUid(cursor.getLong(4));
                    m.setMsgType(cursor.getShort(5));
                    m.setMsgSubtype(cursor.getShort(6));
                    m.setTimestamp(cursor.getLong(7));
                    m.setSourceType(cursor.getInt(8));
                    m.setBody(cursor.getString(9));
                    m.setState(cursor.getInt(10));
                    m.setUnread(cursor.getInt(11));
                    m.setExtData(cursor.getString(12));
                    m.setExtState(cursor.getLong(13));
                    m.setInvalidState(cursor.getInt(14));
                    m.setOrder1(cursor.getLong(15));
                    m.setOrder2(cursor.getLong(16));

                    result.add(m);

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }

            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        // The page is reversed like in listRecentMessages. In the example it becomes [(5,0),
        // (5,2)], ending just before the given message.
        Collections.reverse(result);
        return result;
    }

    /**
     * Runs the reset on the "messages" table. The package-private overload runs the same steps on
     * the table it is given.
     */
    public static void resetPendingStatus() {
        resetPendingStatus("messages");
    }

    /**
     * The two updates and the delete share one transaction. It is marked successful only if all
     * three ran without an exception.
     */
    static void resetPendingStatus(String table) {
        MessageTable db = new MessageTable(table, AppEnvironment.application, 1);
        try {
            db.beginTransaction();

            ContentValues values1 = new ContentValues();
            values1.put("status", 3);

            ContentValues values2 = new ContentValues();
            values2.put("status", 19);

            // Statuses 0, 1 and 2 become 3, and statuses 17 and 18 become 19. Neither new value is
            // matched by the other update, so running the two updates in either order gives the
            // same result.
            db.update("status = 0 OR status = 1 OR status = 2", values1);
            db.update("status = 17 OR status = 18", values2);

            // The delete runs after the updates, so a row with msg_type 260 is removed whatever
            // its status has become.
            db.deleteRows("msg_type = 260");

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Builds a ThreadItem summary from the latest message the user sent or received, ranked by
     * (order1, order2) across all threads. Returns null when there is no such message or the read
     * fails.
     */
    public static ThreadItem findLatestUserMessage(long userId) {
        ThreadItem result = null;
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 2);
        String params = "from_uid = " + userId + " OR to_uid = " + userId;
        Cursor cursor = null;

        try {
            cursor = db.queryWhere(null, params, "order1 desc, order2 desc LIMIT 1");

            if (cursor == null || !cursor.moveToFirst()) {

            } else {
                result = new ThreadItem();

                // The message's thread_id becomes the item's id, which getThreadTop below looks up
                // in the threads table. The thread type is fixed at 0 and uid is the queried user,
                // matching what ThreadDao.findThreadId queries for incoming items.
                result.setId(cursor.getLong(1));
                result.setThreadType(0);
                result.setUid(userId);

                result.setMsgId(cursor.getLong(2));
                // The user id comes from from_uid at position 3. It is the sender of the latest
                // message, which may be the queried user or the other side.
                result.setUserId(cursor.getLong(3));
                result.setMsgType(cursor.getShort(5));
                result.setMsgSubtype(cursor.getShort(6));
                result.setTimestamp(cursor.getLong(7));
                result.setSourceType(cursor.getInt(8));
                result.setContent(cursor.getString(9));
                // Position 10 holds the message status. It goes into the member count field, the
                // same field ThreadDao stores in the threads table's status column.
                result.setMemberCount(cursor.getInt(10));


                // countUnreadMessages and getThreadTop each open their own MessageTable while this
                // method's cursor is still open. When they fail, they return 0 instead of throwing
                // here.
                result.setUnreadCount(countUnreadMessages(userId));
                result.setErrorCount(0L);
                result.setLastAccess(0L);

                result.setTop(ThreadDao.getThreadTop(result.getId()));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return result;
    }

    /**
     * Overwrites all sixteen non-id columns of the row whose id equals the message's id. Returns
     * what update reports, or false when an exception is caught.
     */
    public static boolean updateMessage(ChatItem message) {
        boolean result = false;
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 1);
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("thread_id", message.getThreadId());
            values.put("msg_id", message.getMsgId());
            values.put("from_uid", message.getFromUid());
            values.put("to_uid", message.getToUid());
            values.put("msg_type", message.getMsgType());
            values.put("msg_subtype", message.getMsgSubtype());
            values.put("timestamp", message.getTimestamp());
            values.put("source_type", message.getSourceType());
            values.put("content", message.getBody());
            values.put("status", message.getState());
            values.put("unread", message.getUnread());
            values.put("ext_data", message.getExtData());
            values.put("ext_state", message.getExtState());
            values.put("invalid_state", message.getInvalidState());
            values.put("order1", message.getOrder1());
            values.put("order2", message.getOrder2());

            result = db.update(new StringBuilder().append("id = ").append(message.getId()).toString(), values);

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            db.close();
        }

        return result;
    }

    /**
     * Counts the rows sent by the user (from_uid) that still have unread = 1; messages addressed
     * to the user are not counted. The number is the cursor's row count, so the matching rows are
     * queried to obtain it.
     */
    public static long countUnreadMessages(long userId) {
        Cursor cursor = null;
        long count = 0L;
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 2);

        String params = "from_uid = " + userId + " AND unread = 1";

        try {
            cursor = db.queryWhere(null, params, null);

            if (cursor != null) {
                count = (long) cursor.getCount();
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return count;
    }

    // Returns true when at least one row was deleted
    public static boolean deleteMessage(ChatItem message) {
        boolean result = false;
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 1);

        // Deletes by primary id only and without a transaction. An id with no row deletes nothing
        // and gives false.
        String params = "id = " + message.getId();

        try {
            int i = db.deleteRows(params);
            if (i <= 0) {
                result = false;
            } else {
                result = true;
            }

        } catch (Exception e) {
        } finally {
            db.close();
        }

        return result;
    }

    /**
     * Sets unread to 0 on the thread's messages, the flag countUnreadMessages counts. The threads
     * table's unread_count is separate and is cleared by ThreadDao.clearUnreadCount.
     */
    public static boolean markThreadRead(long threadId) {
        boolean result = false;
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 1);
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("unread", 0);

            result = db.update("thread_id = " + threadId, values);

            db.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            db.endTransaction();
            db.close();
        }

        return result;
    }

    // Returns true when at least one row was deleted
    public static boolean deleteThreadMessages(long threadId) {
        boolean result = false;
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 1);
        // Removes the message rows whose thread_id matches. The thread's own row in the threads
        // table is removed separately by ThreadDao.deleteThread.
        String params = "thread_id = " + threadId;

        try {
            int i = db.deleteRows(params);
            if (i <= 0) {
                result = false;
            } else {
                result = true;
            }

        } catch (Exception e) {
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Works like findLatestMessage but in ascending order, so the row with the lowest (order1,
     * order2) pair is returned. For example, from (4, 9), (5, 3) and (5, 7) it returns (4, 9).
     */
    public static ChatItem findOldestMessage(long threadId) {
        ChatItem result = null;
        MessageTable db = new MessageTable("messages", AppEnvironment.application, 2);
        String params = "thread_id = " + threadId;
        Cursor cursor = null;

        try {
            cursor = db.queryWhere(null, params, "order1 asc, order2 asc LIMIT 1");
            if (cursor == null || !cursor.moveToFirst()) {

            } else {
                result = new PeerChatItem();

                result.setId(cursor.getLong(0));
                result.setThreadId(cursor.getLong(1));
                result.setMsgId(cursor.getLong(2));
                result.setFromUid(cursor.getLong(3));
                result.setToUid(cursor.getLong(4));
                result.setMsgType(cursor.getShort(5));
                result.setMsgSubtype(cursor.getShort(6));
                result.setTimestamp(cursor.getLong(7));
                result.setSourceType(cursor.getInt(8));
                result.setBody(cursor.getString(9));
                result.setState(cursor.getInt(10));
                result.setUnread(cursor.getInt(11));
                result.setExtData(cursor.getString(12));
                result.setExtState(cursor.getLong(13));
                result.setInvalidState(cursor.getInt(14));
                result.setOrder1(cursor.getLong(15));
                result.setOrder2(cursor.getLong(16));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return result;
    }
}
