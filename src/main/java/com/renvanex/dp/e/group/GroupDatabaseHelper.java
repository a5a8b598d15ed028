/*
 * Opens the current user's group.db through BaseDao. If the application reports a nonzero user id,
 * it creates a GroupDatabase when no helper exists yet. It then opens that database for writing or
 * reading according to the inherited version value.
 */
package com.renvanex.dp.e.group;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.BaseDao;

public class GroupDatabaseHelper extends BaseDao {
    public GroupDatabaseHelper(String tableName, Context context, int type) {
        super(tableName, context, type);
        long userId = NBApplication.getSharedManager().getImid();
        // A user id of 0 skips all opening, so helper and db keep whatever BaseDao set.
        if (userId != 0) {
            if (helper == null) {
                helper = new GroupDatabase(context, userId);
            }

            if (db != null) {
                Log2.warn("GroupDataBaseHelp", "_openDatabase db != null Type:" + version);
            }

            // 1 opens the database for writing, 2 for reading
            try {
                // Any version other than 1 or 2 opens nothing, and a failed open is caught below
                // and leaves db null, which is then logged.
                if (version == 1) {
                    db = helper.getWritableDatabase();
                }
                else if (version == 2) {
                    db = helper.getReadableDatabase();
                }
            }
            catch (SQLiteException e) {
                Log2.warn("GroupDataBaseHelp", "_openDatabase Exception:" + e.getMessage());
            }

            if (db == null) {
                Log2.warn("GroupDataBaseHelp", "_openDatabase " + version);
            }
        }
    }
}
