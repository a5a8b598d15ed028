/*
 * Creates and opens the chat database for one user: the helper is built on a UserDatabaseContext
 * made from the given context and user id. onCreate makes three tables: messages, group_messages
 * (which adds group_id and from_nick_name columns) and threads.
 */
package com.renvanex.nb.chat.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatDbHelper extends SQLiteOpenHelper {

    static String dbName = "chat.db";
    /**
     * The version stays 1; because the upgrade and downgrade hooks are empty, raising it would run
     * no schema change.
     */
    static int dbVersion = 1;

    String cipherText = "sr3XHExtNRYmsofe9gl/wQ==";

    public ChatDbHelper(Context context, long userId) {
        super(new UserDatabaseContext(context, userId), dbName, null, dbVersion);
    }

    private void createMessagesTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement a no-op when the table already exists.
        String sql = "CREATE TABLE IF NOT EXISTS messages("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "thread_id INTEGER,"
                + "msg_id INTEGER,"
                + "from_uid INTEGER,"
                + "to_uid INTEGER,"
                + "msg_type INTEGER,"
                + "msg_subtype INTEGER,"
                + "timestamp INTEGER,"
                + "source_type INTEGER,"
                + "content TEXT," // 内容
                + "status INTEGER," // 消息状态
                + "unread INTEGER," // 未读状态
                + "ext_data TEXT," // 扩展信息
                + "ext_state INTEGER,"
                + "invalid_state INTEGER," // 是否有效状态
                + "order1 INTEGER,"
                + "order2 INTEGER);";

        // Any exception from execSQL is caught and dropped, so onCreate still goes on to the next
        // table.
        try {
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    private void createGroupMessagesTable(SQLiteDatabase db) {
        // Same columns as messages, plus group_id and from_nick_name.
        String sql = "CREATE TABLE IF NOT EXISTS group_messages("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "thread_id INTEGER,"
                + "group_id INTEGER,"
                + "msg_id INTEGER,"
                + "from_uid INTEGER,"
                + "from_nick_name TEXT,"
                + "to_uid INTEGER,"
                + "msg_type INTEGER,"
                + "msg_subtype INTEGER,"
                + "timestamp INTEGER,"
                + "source_type INTEGER,"
                + "content TEXT," // 内容
                + "status INTEGER," // 消息状态
                + "unread INTEGER," // 未读状态
                + "ext_data TEXT," // 扩展信息
                + "ext_state INTEGER,"
                + "invalid_state INTEGER," // 是否有效状态
                + "order1 INTEGER,"
                + "order2 INTEGER);";

        try {
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    private void createThreadsTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS threads("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "thread_type INTEGER," // 0: 单聊, 1：群聊
                + "uid INTEGER,"  // 单聊：用户ID，群聊：群组ID
                + "msg_id INTEGER,"
                + "user_id INTEGER,"
                + "user_nick_name TEXT,"
                + "msg_type INTEGER,"
                + "msg_subtype INTEGER,"
                + "timestamp INTEGER,"
                + "source_type INTEGER,"
                + "content TEXT,"
                + "draft TEXT,"
                + "status INTEGER,"
                + "unread_count INTEGER,"
                + "error_count INTEGER,"
                + "hi_msg INTEGER,"
                + "last_access INTEGER,"
                + "top INTEGER);";

        try {
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three creates do not depend on each other, so a failure in one does not stop the
        // others.
        createMessagesTable(db);
        createGroupMessagesTable(db);
        createThreadsTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * An empty onDowngrade override replaces SQLiteOpenHelper's default, which throws when the
     * stored version is newer; the database then opens with its existing schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
