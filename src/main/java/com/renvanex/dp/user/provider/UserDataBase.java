/*
 * Opens the SQLite file user.db at schema version 1, through a context built from the given user
 * id. On first creation it creates six tables: friend list, friend info, friend requests,
 * third-party auth, photo records and location search. Upgrade and downgrade only log, leaving
 * existing tables unchanged. Each create statement uses IF NOT EXISTS and catches its own failure,
 * so one failed table does not stop the others.
 */
package com.renvanex.dp.user.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvanex.nb.chat.storage.UserDatabaseContext;
import com.renvanex.nb.log.Log2;

public class UserDataBase extends SQLiteOpenHelper {

    public UserDataBase(Context context, long userId) {
        // Version 1 is the schema version; onUpgrade or onDowngrade runs only when the stored
        // version differs.
        super(new UserDatabaseContext(context, userId), "user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log2.verbose("UserDataBase", "onCreate");
        createFriendListTable(db);
        createFriendInfoTable(db);
        createFriendRequestTable(db);
        createThirdAuthTable(db);
        createPhotoUserTable(db);
        createLocationSearchTable(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log2.verbose("UserDataBase", "onDowngrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs only; no schema change happens here.
        Log2.verbose("UserDataBase", "onUpgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
    }

    private void createLocationSearchTable(SQLiteDatabase db) {
        Log2.verbose("UserDataBase", "createLoactionSearchTable");
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS location_search(data Text, date INTEGER);");
        } catch (Exception e) {
            Log2.warn("UserDataBase", "createLoactionSearchTable " + e.getMessage());
        }
    }

    public void createPhotoUserTable(SQLiteDatabase db) {
        Log2.verbose("UserDataBase", "createPhotoUserTable()");
        try {
            // There is no key or uniqueness constraint, so the provider's query-then-write upsert
            // is what keeps one row per imid and type.
            db.execSQL("CREATE TABLE IF NOT EXISTS photo_user(imid INTEGER, type INTEGER, _uri Text);");
        } catch (Exception e) {
            Log2.warn("UserDataBase", "createPhotoUserTable " + e.getMessage());
        }
    }

    private void createFriendRequestTable(SQLiteDatabase db) {
        Log2.verbose("UserDataBase", "createFriendRequestTable()");
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS friend_request(imid INTEGER, timestamp INTEGER, status INTEGER, content Text );");
        } catch (Exception e) {
            Log2.warn("UserDataBase", "createFriendRequestTable " + e.getMessage());
        }
    }

    public void createThirdAuthTable(SQLiteDatabase db) {
        Log2.verbose("UserDataBase", "createThirdAuthTable()");
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS third_auth(type Text, thirdid Text, thirdnick Text);");
        } catch (Exception e) {
            Log2.warn("UserDataBase", "createThirdAuthTable " + e.getMessage());
        }
    }

    public void createFriendInfoTable(SQLiteDatabase db) {
        Log2.verbose("UserDataBase", "createFriendInfoTable()");
        try {
            // FriendInfoProvider reads columns by index in this order, from imid at 0 to distance
            // at 9.
            db.execSQL("CREATE TABLE IF NOT EXISTS friend_info(imid INTEGER, nick_name Text, remark_name Text, dp_name Text, signature Text, phone_number INTEGER, theme_number INTEGER, relation INTEGER, active_time INTEGER, distance DOUBLE );");
        } catch (Exception e) {
            Log2.warn("UserDataBase", "createFriendInfoTable " + e.getMessage());
        }
    }

    public void createFriendListTable(SQLiteDatabase db) {
        Log2.verbose("UserDataBase", "createFriendListTable()");
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS friend_list(imid INTEGER, type INTEGER);");
        } catch (Exception e) {
            Log2.warn("UserDataBase", "createFriendListTable " + e.getMessage());
        }
    }
}
