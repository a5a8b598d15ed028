/*
 * Redirects database files into a per-user folder by wrapping a Context. getDatabasePath appends
 * the user id to StoragePaths.appDir and then the database name. Both openOrCreateDatabase
 * overrides resolve their file through it, so any SQLite opener given this context stores its file
 * there and not in the default app database directory.
 */
package com.renvanex.dp.chat.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.renvanex.nb.settings.StoragePaths;

import java.io.File;

public class ChatDatabaseContext extends ContextWrapper {
    /**
     * Appended directly after StoragePaths.appDir to name the per-user folder; it is fixed for the
     * life of this wrapper.
     */
    long userId;

    public ChatDatabaseContext(Context context, long userId) {
        super(context);

        this.userId = userId;
    }

    /**
     * 获得数据库路径：放在与用户ID有关的文件夹下，文件夹不存在则创建
     */
    @Override
    public File getDatabasePath(String name) {
        File dbFile = new File(StoragePaths.appDir + String.valueOf(userId)
                + File.separator + name);
        // The parent folder is created before the path is returned so that SQLite can create the
        // file inside it.
        if (!dbFile.getParentFile().exists()) {
            dbFile.getParentFile().mkdirs();
        }
        return dbFile;

    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory) {

        File dbFile = getDatabasePath(name);

        // The mode argument is not used; the database is opened from the per-user file, with only
        // the cursor factory passed on.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbFile,
                factory);

        return database;

    }

    @TargetApi(11)
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler) {

        return SQLiteDatabase
                .openOrCreateDatabase(getDatabasePath(name)
                        .getAbsolutePath(),
                        factory, errorHandler);
    }

}
