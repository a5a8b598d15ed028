/*
 * Opens the user database for a named table, choosing write or read access from the type argument.
 * With no logged-in imid (0), nothing is opened. Open failures are logged, not thrown, so callers
 * can be left with a null db.
 */
package com.renvanex.dp.user.provider;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.BaseDao;

public class UserDataBaseHelper extends BaseDao {
    public UserDataBaseHelper(String tableName, Context context, int type) {
        super(tableName, context, type);
        long userId = NBApplication.getSharedManager().getImid();
        if (userId != 0) {
            // Reuses a helper the base constructor may already have set; otherwise it builds one
            // for the current imid.
            if (this.helper == null) {
                this.helper = new UserDataBase(context, userId);
            }
            if (this.db != null) {
                Log2.warn("UserDataBaseHelp", "_openDatabase db != null Type:" + this.version);
            }
            try {
                // 1 opens for writing, 2 for reading
                if (this.version == 1) {
                    this.db = this.helper.getWritableDatabase();
                } else if (this.version == 2) {
                    this.db = this.helper.getReadableDatabase();
                }
            } catch (SQLiteException e) {
                Log2.warn("UserDataBaseHelp", "_openDatabase Exception:" + e.getMessage());
            }
            // Also reached when the type is neither 1 nor 2 and no database was set earlier.
            if (this.db == null) {
                Log2.warn("UserDataBaseHelp", "_openDatabase " + this.version);
            }
        }
    }
}
