/*
 * Opens the per-user SQLite database named group.db at schema version 1, passing the user id into
 * a UserDatabaseContext that wraps the given context. When the database is first created, it
 * builds two tables: group_list, which pairs each group id with a join_state flag, and group_info,
 * which holds a group id, its data as text and a join time. Upgrade and downgrade only log, so no
 * migration runs.
 */
package com.renvanex.dp.e.group;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvanex.nb.chat.storage.UserDatabaseContext;
import com.renvanex.nb.log.Log2;

public class GroupDatabase extends SQLiteOpenHelper {

    public GroupDatabase(Context context, long userId) {
        super(new UserDatabaseContext(context, userId), "group.db", null, 1);
    }

    /**
     * IF NOT EXISTS makes this a no-op on a database that already has the table, and any SQL error
     * is logged instead of thrown.
     */
    public void createGroupListTable(SQLiteDatabase db) {
        Log2.verbose("GroupDataBase", "createGroupListTable()");

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS group_list(gid INTEGER, join_state INTEGER);");
        }
        catch (Exception ex) {
            Log2.warn("GroupDataBase", "createGroupListTable " + ex.getMessage());
        }
    }

    public void createGroupInfoTable(SQLiteDatabase db) {
        Log2.verbose("GroupDataBase", "createGroupInfoTable");

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS group_info(gid INTEGER, data Text, join_time INTEGER);");
        }
        catch (Exception ex) {
            Log2.warn("GroupDataBase", "createGroupInfoTable " + ex.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log2.verbose("GroupDataBase", "onCreate");
        createGroupListTable(db);
        createGroupInfoTable(db);
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default downgrade behaviour, which throws, so a
     * file marked newer than version 1 still opens with its tables left as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log2.verbose("GroupDataBase", "onDowngrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log2.verbose("GroupDataBase", "onUpgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
    }
}
