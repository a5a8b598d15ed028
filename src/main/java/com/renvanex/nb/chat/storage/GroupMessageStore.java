package com.renvanex.nb.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.LocalChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.mesh.RemoteUserManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Static helpers over the "group_messages" table, the group twin of MessageDao. Rows come back as
 * LocalChatItem: group_id is the item's createTime and from_nick_name its content (the sender
 * nick). Each call opens its own MessageTable and closes it in finally; any exception turns into
 * the default return value.
 */
public class GroupMessageStore {

    static final String TABLE = "group_messages";

    private static ContentValues toValues(ChatItem message) {
        ContentValues values = new ContentValues();
        values.put("thread_id", message.getThreadId());
        values.put("group_id", message.getCreateTime());
        values.put("msg_id", message.getMsgId());
        values.put("from_uid", message.getFromUid());
        values.put("from_nick_name", message.getContent());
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
        return values;
    }

    private static ChatItem readMessage(Cursor cursor) {
        LocalChatItem m = new LocalChatItem();
        m.setId(cursor.getLong(cursor.getColumnIndex("id")));
        m.setThreadId(cursor.getLong(cursor.getColumnIndex("thread_id")));
        m.setCreateTime(cursor.getLong(cursor.getColumnIndex("group_id")));
        m.setMsgId(cursor.getLong(cursor.getColumnIndex("msg_id")));
        m.setFromUid(cursor.getLong(cursor.getColumnIndex("from_uid")));
        m.setContent(cursor.getString(cursor.getColumnIndex("from_nick_name")));
        m.setToUid(cursor.getLong(cursor.getColumnIndex("to_uid")));
        m.setMsgType(cursor.getShort(cursor.getColumnIndex("msg_type")));
        m.setMsgSubtype(cursor.getShort(cursor.getColumnIndex("msg_subtype")));
        m.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        m.setSourceType(cursor.getInt(cursor.getColumnIndex("source_type")));
        m.setBody(cursor.getString(cursor.getColumnIndex("content")));
        m.setState(cursor.getInt(cursor.getColumnIndex("status")));
        m.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
        m.setExtData(cursor.getString(cursor.getColumnIndex("ext_data")));
        m.setExtState(cursor.getLong(cursor.getColumnIndex("ext_state")));
        m.setInvalidState(cursor.getInt(cursor.getColumnIndex("invalid_state")));
        m.setOrder1(cursor.getLong(cursor.getColumnIndex("order1")));
        m.setOrder2(cursor.getLong(cursor.getColumnIndex("order2")));
        return m;
    }

    /** First row of the query, or null. */
    private static ChatItem queryOne(String where, String[] args, String orderBy) {
        ChatItem result = null;
        MessageTable db = new MessageTable(TABLE, AppEnvironment.application, 2);
        Cursor cursor = null;
        try {
            cursor = db.queryWhere(null, where, args, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                result = readMessage(cursor);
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

    /** All rows of the query, read newest first and returned oldest first. */
    private static ArrayList queryList(String where, String[] args, String orderBy) {
        ArrayList result = new ArrayList();
        MessageTable db = new MessageTable(TABLE, AppEnvironment.application, 2);
        Cursor cursor = null;
        try {
            cursor = db.queryWhere(null, where, args, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(readMessage(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        Collections.reverse(result);
        return result;
    }

    public static ChatItem getEarliestMessage(long threadId) {
        return queryOne("thread_id = ?", new String[]{String.valueOf(threadId)},
                "order1 asc, order2 asc LIMIT 1");
    }

    public static ChatItem getLatestMessage(long threadId) {
        return queryOne("thread_id = ?", new String[]{String.valueOf(threadId)},
                "order1 desc, order2 desc LIMIT 1");
    }

    public static ChatItem findByThreadAndTimestamp(long threadId, long timestamp) {
        return queryOne("thread_id = ? AND timestamp = ?",
                new String[]{String.valueOf(threadId), String.valueOf(timestamp)},
                "order1 desc, order2 desc LIMIT 1");
    }

    public static ArrayList listRecentMessages(long threadId, int limit) {
        return queryList("thread_id = ?", new String[]{String.valueOf(threadId)},
                "order1 desc, order2 desc LIMIT " + limit);
    }

    /**
     * The page of messages older than m in (order1, order2) order; m itself is not included.
     */
    public static ArrayList listMessagesBefore(ChatItem m, int limit) {
        return queryList("thread_id = ? AND ((order1 = ? AND order2 < ?) OR order1 < ?)",
                new String[]{String.valueOf(m.getThreadId()), String.valueOf(m.getOrder1()),
                        String.valueOf(m.getOrder2()), String.valueOf(m.getOrder1())},
                "order1 desc, order2 desc, msg_id desc LIMIT " + limit);
    }

    /**
     * The nick name the sender used in his newest group message, or null.
     */
    public static String getLastNickName(long senderId) {
        ChatItem item = queryOne("from_uid = ?", new String[]{String.valueOf(senderId)},
                "order1 desc, order2 desc LIMIT 1");
        return item != null ? item.getContent() : null;
    }

    /**
     * Same status mapping as MessageDao.resetPendingStatus, in one transaction.
     */
    public static void fixPendingStatus() {
        MessageDao.resetPendingStatus(TABLE);
    }

    /**
     * Returns the new row id, or 0 when a row with the same msg_id, group_id, from_uid, order1 and
     * order2 is already stored or anything throws.
     */
    public static long insertMessage(ChatItem message) {
        MessageTable db = new MessageTable(TABLE, AppEnvironment.application, 1);
        Cursor cursor = null;
        long result = 0L;
        try {
            db.beginTransaction();
            cursor = db.queryWhere(null,
                    "msg_id = ? AND group_id = ? AND from_uid = ? AND order1 = ? AND order2 = ?",
                    new String[]{String.valueOf(message.getMsgId()), String.valueOf(message.getCreateTime()),
                            String.valueOf(message.getFromUid()), String.valueOf(message.getOrder1()),
                            String.valueOf(message.getOrder2())}, null);
            if (cursor == null || cursor.getCount() == 0) {
                result = db.insertAndGetId(toValues(message));
            }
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

    public static boolean updateMessage(ChatItem message) {
        boolean result = false;
        MessageTable db = new MessageTable(TABLE, AppEnvironment.application, 1);
        try {
            db.beginTransaction();
            result = db.update("id = ?", new String[]{String.valueOf(message.getId())}, toValues(message));
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

    /**
     * Counts unread messages of the group that others sent.
     */
    public static long countUnreadMessages(long groupId) {
        long count = 0L;
        MessageTable db = new MessageTable(TABLE, AppEnvironment.application, 2);
        Cursor cursor = null;
        try {
            cursor = db.queryWhere(new String[]{"id"}, "group_id = ? AND from_uid != ? AND unread = 1",
                    new String[]{String.valueOf(groupId),
                            String.valueOf(RemoteUserManager.getInstance().getOwnerId())}, null);
            if (cursor != null) {
                count = cursor.getCount();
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

    /**
     * Builds a thread summary (thread type 1) from the newest message of the group, or null when
     * the group has none.
     */
    public static ThreadItem findLatestGroupThread(long groupId) {
        ChatItem latest = queryOne("group_id = ?", new String[]{String.valueOf(groupId)},
                "order1 desc, order2 desc LIMIT 1");
        if (latest == null) {
            return null;
        }
        ThreadItem result = new ThreadItem();
        result.setId(latest.getThreadId());
        result.setThreadType(1);
        result.setUid(groupId);
        result.setMsgId(latest.getMsgId());
        result.setUserId(latest.getFromUid());
        result.setUserNickName(latest.getContent());
        result.setMsgType(latest.getMsgType());
        result.setMsgSubtype(latest.getMsgSubtype());
        result.setTimestamp(latest.getTimestamp());
        result.setSourceType(latest.getSourceType());
        result.setContent(latest.getBody());
        result.setMemberCount(latest.getState());
        result.setUnreadCount(countUnreadMessages(groupId));
        result.setErrorCount(0L);
        result.setLastAccess(0L);
        result.setTop(ThreadDao.getThreadTop(result.getId()));
        return result;
    }

    /**
     * Clears the unread flag on every message of the thread.
     */
    public static boolean markThreadRead(long threadId) {
        boolean result = false;
        MessageTable db = new MessageTable(TABLE, AppEnvironment.application, 1);
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("unread", 0);
            result = db.update("thread_id = ?", new String[]{String.valueOf(threadId)}, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

    // Returns true when at least one row was deleted
    public static boolean deleteMessage(ChatItem message) {
        MessageTable db = new MessageTable(TABLE, AppEnvironment.application, 1);
        try {
            return db.deleteRows("id = ?", new String[]{String.valueOf(message.getId())}) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            db.close();
        }
    }

    // Returns true when at least one row was deleted
    public static boolean deleteThreadMessages(long threadId) {
        MessageTable db = new MessageTable(TABLE, AppEnvironment.application, 1);
        try {
            return db.deleteRows("thread_id = ?", new String[]{String.valueOf(threadId)}) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            db.close();
        }
    }
}
