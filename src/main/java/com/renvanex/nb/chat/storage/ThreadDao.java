/*
 * Keeps conversation threads in the "threads" table. It looks up a thread id for a chat item,
 * inserts, updates, deletes and lists threads, and resets counters and status. The columns array
 * fixes the projection for findThreadId and listThreads, so the positions read from their cursors
 * follow its order. Insert and update write the same seventeen fields, with the member count
 * stored in the status column. resetThreadStatus rewrites status with the same mapping
 * MessageDao.resetPendingStatus uses. MessageDao.findLatestUserMessage calls getThreadTop to fill
 * the top flag of its summary.
 */
package com.renvanex.nb.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;

import java.util.ArrayList;

/**
 * Static helpers over the "threads" table, built like MessageDao. Each call uses a fresh
 * MessageTable closed in finally, and any exception turns into the default return value.
 */
public class ThreadDao {

    static String embeddedString = "gbhLYgVreKSgnVg8c7aKPqr7Jm5YHhwn";
    /**
     * Eighteen column names, in the positions listThreads reads: 0 is id, 12 is status and 17 is
     * top. Inserting or reordering a name shifts every later index read there.
     */
    static String[] columns = null;

    static {
        columns = new String[] {
                "id", "thread_type", "uid", "msg_id",
                "user_id", "user_nick_name", "msg_type", "msg_subtype",
                "timestamp", "source_type", "content", "draft",
                "status", "unread_count", "error_count",
                "hi_msg", "last_access", "top"
        };
    }

    /**
     * Finds the thread row for the chat item's thread uid. Incoming items match thread_type 0 and
     * others match thread_type 1. Returns the id at position 0 of the first matching row, or 0
     * when no row matches or the query fails.
     */
    public static long findThreadId(ChatItem chatItem) {
        Cursor cursor = null;
        long result = 0;
        MessageTable db = new MessageTable("threads", AppEnvironment.application, 1);

        String params;

        if (chatItem.isIncoming()) {
            params = "uid = " + chatItem.getThreadUid() + " AND thread_type = 0";
        } else {
            params = "uid = " + chatItem.getThreadUid() + " AND thread_type = 1";
        }

        try {
            cursor = db.queryWhere(columns, params, null);

            if (cursor == null || !cursor.moveToFirst()) {
            } else {
                result = cursor.getLong(0);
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
     * Inserts the thread without its id and returns the id from insertAndGetId. Unlike
     * MessageDao.insertMessage, it does not check for an existing row first. It returns 0 when an
     * exception is caught, and then the transaction is not marked successful.
     */
    public static long insertThread(ThreadItem thread) {
        MessageTable db = new MessageTable("threads", AppEnvironment.application, 1);
        long result = 0;

        try {

            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("thread_type", thread.getThreadType());
            values.put("uid", thread.getUid());
            values.put("msg_id", thread.getMsgId());
            values.put("user_id", thread.getUserId());
            values.put("user_nick_name", thread.getUserNickName());
            values.put("msg_type", thread.getMsgType());
            values.put("msg_subtype", thread.getMsgSubtype());
            values.put("timestamp", thread.getTimestamp());
            values.put("source_type", thread.getSourceType());
            values.put("content", thread.getContent());
            values.put("draft", thread.getDraft());
            // The member count goes into the status column. listThreads reads it back from
            // position 12 into the same field.
            values.put("status", thread.getMemberCount());
            values.put("unread_count", thread.getUnreadCount());
            values.put("error_count", thread.getErrorCount());
            values.put("hi_msg", thread.getHiMsg());
            values.put("last_access", thread.getLastAccess());
            values.put("top", thread.getTop());

            result = db.insertAndGetId(values);

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            db.close();
        }

        return result;
    }

    /**
     * In one transaction, status 0, 1 or 2 becomes 3, and status 17 or 18 becomes 19. Unlike the
     * message reset, no rows are deleted. The column is the one insertThread fills from the member
     * count.
     */
    public static void resetThreadStatus() {
        MessageTable db = new MessageTable("threads", AppEnvironment.application, 1);
        try {
            db.beginTransaction();

            ContentValues values1 = new ContentValues();
            values1.put("status", 3);

            ContentValues values2 = new ContentValues();
            values2.put("status", 19);

            db.update("status = 0 OR status = 1 OR status = 2", values1);
            db.update("status = 17 OR status = 18", values2);

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Zeroes unread_count on the thread with this id and returns update's result, or false when an
     * exception is caught. The message rows keep their unread flags until
     * MessageDao.markThreadRead runs.
     */
    public static boolean clearUnreadCount(long threadId) {
        boolean result = false;
        MessageTable db = new MessageTable("threads", AppEnvironment.application, 1);
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("unread_count", 0);

            result = db.update("id = " + threadId, values);

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

    /**
     * Returns the threads newest timestamp first, with equal timestamps ordered by the higher id
     * first. For example, ids 7 and 9 with the same timestamp come out as 9 then 7. An empty table
     * or a failed query gives an empty list, and a failure partway returns the rows read before
     * it.
     */
    public static ArrayList listThreads() {
        Cursor cursor = null;
        ArrayList result = new ArrayList();
        MessageTable db = new MessageTable("threads", AppEnvironment.application, 2);

        try {
            cursor = db.queryWhere(columns, null, "timestamp desc, id desc");
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            } else {
                while (true) {
                    // Each position below follows the columns array. For example, 10 is content,
                    // 11 is draft and 16 is last_access.
                    long primaryId = cursor.getLong(0);

                    ThreadItem thread = new ThreadItem();

                    thread.setId(primaryId);

                    thread.setThreadType(cursor.getInt(1));
                    thread.setUid(cursor.getLong(2));
                    thread.setMsgId(cursor.getLong(3));
                    thread.setUserId(cursor.getLong(4));

                    thread.setUserNickName(cursor.getString(5));

                    thread.setMsgType(cursor.getShort(6));
                    thread.setMsgSubtype(cursor.getShort(7));
                    thread.setTimestamp(cursor.getLong(8));
                    thread.setSourceType(cursor.getInt(9));
                    thread.setContent(cursor.getString(10));
                    thread.setDraft(cursor.getString(11));
                    thread.setMemberCount(cursor.getInt(12));
                    thread.setUnreadCount(cursor.getLong(13));
                    thread.setErrorCount(cursor.getLong(14));
                    thread.setHiMsg(cursor.getInt(15));
                    thread.setLastAccess(cursor.getLong(16));
                    thread.setTop(cursor.getInt(17));
                    result.add(thread);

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

        return result;
    }

    // Returns true when at least one row was deleted
    public static boolean deleteThread(long threadId) {
        boolean result = false;
        MessageTable db = new MessageTable("threads", AppEnvironment.application, 1);
        // Only the row in the threads table is removed. Message rows are deleted separately by
        // MessageDao.deleteThreadMessages.
        String params = "id = " + threadId;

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
     * Writes the same seventeen fields as insertThread onto the row whose id equals
     * thread.getId(). A ThreadItem read by listThreads can be changed and written back whole.
     */
    public static boolean updateThread(ThreadItem thread) {
        boolean result = false;
        MessageTable db = new MessageTable("threads", AppEnvironment.application, 1);
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("thread_type", thread.getThreadType());
            values.put("uid", thread.getUid());
            values.put("msg_id", thread.getMsgId());
            values.put("user_id", thread.getUserId());
            values.put("user_nick_name", thread.getUserNickName());
            values.put("msg_type", thread.getMsgType());
            values.put("msg_subtype", thread.getMsgSubtype());
            values.put("timestamp", thread.getTimestamp());
            values.put("source_type", thread.getSourceType());
            values.put("content", thread.getContent());
            values.put("draft", thread.getDraft());
            values.put("status", thread.getMemberCount());
            values.put("unread_count", thread.getUnreadCount());
            values.put("error_count", thread.getErrorCount());
            values.put("hi_msg", thread.getHiMsg());
            values.put("last_access", thread.getLastAccess());
            values.put("top", thread.getTop());

            result = db.update("id = " + thread.getId(), values);

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            db.close();
        }

        return result;
    }

    /**
     * Reads only the top column of the thread with this id. It returns 0 when no row matches or
     * the read fails, so an unknown thread looks the same as one whose top value is 0.
     */
    public static int getThreadTop(long threadId) {
        Cursor cursor = null;
        int result = 0;
        MessageTable db = new MessageTable("threads", AppEnvironment.application, 2);
        String params = "id = " + threadId;

        try {
            cursor = db.queryWhere(new String[]{"top"}, params, null);

            if (cursor == null || !cursor.moveToFirst()) {

            } else {
                result = cursor.getInt(0) ;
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
