/*
 * Wraps a Context so that databases opened through it by name live in a directory for one user
 * under StoragePaths.appDir. getDatabasePath builds the path and creates its directory, and both
 * openOrCreateDatabase overloads open the file at that path.
 */
package com.renvanex.nb.chat.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.renvanex.nb.settings.StoragePaths;

import java.io.File;

public class UserDatabaseContext extends ContextWrapper {

    long userId = 0L;

    public UserDatabaseContext(Context base, long userId){
        super(base);
        this.userId = userId;
    }

    // Databases are kept in a per-user directory
    @Override
    public File getDatabasePath(String name) {
        // The user id is appended to appDir with no separator added. For example, with appDir
        // "base/", user 42 and name "chat.db", the file is base/42/chat.db.
        File result = new File(StoragePaths.appDir + String.valueOf(this.userId) + File.separator + name);

        if(!result.getParentFile().exists())
        {
            result.getParentFile().mkdirs();
        }

        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not passed on; only the per-user file and the factory are used.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
    }
}
