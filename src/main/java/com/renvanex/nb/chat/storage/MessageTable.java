/*
 * DAO over one table of the owner's chat database: the constructor opens a ChatDbHelper for the
 * current owner, and the methods query, update and delete through it with ? arguments.
 */
package com.renvanex.nb.chat.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.util.BaseDao;

public class MessageTable extends BaseDao {

    String cipherText = "sr3XHExtNRbIxJsMmijoINAVw9zwg9qV";

    public MessageTable(String tableName, Context context, int mode) {
        super(tableName, context, mode);

        // 数据库按当前用户打开
        long userId = RemoteUserManager.getInstance().getOwnerId();
        // An owner id of 0 skips opening and leaves db as BaseDao set it; each method then returns
        // null, false or 0 if db is null.
        if (userId != 0) {
            // An existing helper is reused.
            if (helper == null) {
                helper = new ChatDbHelper(context, userId);
            }
            if (db != null) {
            }

            try {
                // A version of 1 opens the database for writing and 2 for reading; any other value
                // leaves db untouched, and an SQLiteException is dropped.
                if (version == 1) {
                    db = helper.getWritableDatabase();
                } else if (version == 2) {
                    db = helper.getReadableDatabase();
                }
            } catch (SQLiteException e) {
            }
            if (db == null) {
            }
        }
    }

    /**
     * Like queryWhere, with the values of the where clause passed as ? arguments.
     */
    public Cursor queryWhere(String columns[], String whereSql, String[] whereArgs, String orderBy) {
        if (db == null) {
            return null;
        }
        this.lastCursor = db.query(tableName, columns, whereSql, whereArgs, null, null, orderBy);
        return this.lastCursor;
    }

    public boolean update(String where, String[] whereArgs, ContentValues values) {
        if (db == null) {
            return false;
        }
        // True when at least one row changed.
        return db.update(tableName, values, where, whereArgs) > 0;
    }

    public int deleteRows(String whereSql, String[] whereArgs) {
        if (db == null) {
            return 0;
        }
        return db.delete(tableName, whereSql, whereArgs);
    }
}
