package com.renvanex.dp.chat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.chat.storage.UserDatabaseContext;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.BaseDao;

/**
 * Opens the server chat database of the logged-in user for one table. type 1 opens it for
 * writing, 2 for reading. With user id 0 nothing is opened and every BaseDao call is a no-op.
 */
public class ChatDbOpener extends BaseDao {

    public ChatDbOpener(String tableName, Context context, int type) {
        super(tableName, context, type);
        long userId = NBApplication.getSharedManager().getImid();
        if (userId != 0) {
            if (helper == null) {
                helper = new ChatDatabase(context, userId);
            }
            try {
                if (version == 1) {
                    db = helper.getWritableDatabase();
                } else if (version == 2) {
                    db = helper.getReadableDatabase();
                }
            } catch (SQLiteException e) {
                Log2.warn("ChatDbOpener", "_openDatabase Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Holds message.db. The readers go by column position: ChatMessageStore on "messages",
     * GroupMessageProvider on "group_messages" (group_id at 2, so to_uid is 5 and order2 17) and
     * ThreadDao on "threads" by name, so the column order here must stay as it is.
     */
    static class ChatDatabase extends SQLiteOpenHelper {

        ChatDatabase(Context context, long userId) {
            super(new UserDatabaseContext(context, userId), "message.db", null, 1);
        }

        private void exec(SQLiteDatabase db, String sql) {
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                Log2.warn("ChatDatabase", "onCreate " + e.getMessage());
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            exec(db, "CREATE TABLE IF NOT EXISTS messages("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, msg_id INTEGER,"
                    + " from_uid INTEGER, to_uid INTEGER, msg_type INTEGER, msg_subtype INTEGER,"
                    + " timestamp INTEGER, source_type INTEGER, content TEXT, status INTEGER,"
                    + " unread INTEGER, ext_data TEXT, ext_state INTEGER, invalid_state INTEGER,"
                    + " order1 INTEGER, order2 INTEGER);");
            exec(db, "CREATE TABLE IF NOT EXISTS group_messages("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, group_id INTEGER,"
                    + " msg_id INTEGER, from_uid INTEGER, to_uid INTEGER, msg_type INTEGER,"
                    + " msg_subtype INTEGER, timestamp INTEGER, source_type INTEGER, content TEXT,"
                    + " status INTEGER, unread INTEGER, ext_data TEXT, ext_state INTEGER,"
                    + " invalid_state INTEGER, order1 INTEGER, order2 INTEGER);");
            exec(db, "CREATE TABLE IF NOT EXISTS threads("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, thread_type INTEGER, uid INTEGER,"
                    + " msg_id INTEGER, user_id INTEGER, msg_type INTEGER, msg_subtype INTEGER,"
                    + " timestamp INTEGER, source_type INTEGER, content TEXT, draft TEXT,"
                    + " status INTEGER, unread_count INTEGER, error_count INTEGER, hi_msg INTEGER,"
                    + " last_access INTEGER, top INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
