/*
 * Keeps a short list of recent location search strings in the "location_search" user table.
 * loadHistory returns the first column of the newest ten rows by date. addHistory runs in one
 * transaction: it inserts a string or refreshes its date, then trims the oldest row once more than
 * ten are stored. Each call opens its own database helper and closes it before returning, so no
 * state is kept between calls.
 */
package com.renvanex.nb.map.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.renvanex.dp.user.provider.UserDataBaseHelper;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.AppInfo;

import java.util.ArrayList;

public class LocationSearchHistory {

    /**
     * Returns the strings newest first, at most ten. The list is empty when the table has no rows,
     * and on an exception it holds whatever was read before the failure.
     */
    public static ArrayList loadHistory() {
        Cursor cursor = null;
        ArrayList data = new ArrayList();
        UserDataBaseHelper db = new UserDataBaseHelper(
                "location_search",
                AppEnvironment.application, 2);
        try {
            // The order text carries "LIMIT 10" after the sort, so the newest ten rows by date
            // come back in descending order.
            cursor = db.queryOrdered(null, "date desc LIMIT 10");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String one = cursor.getString(0);
                        data.add(one);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log2.warn("LoactionSearchHistoryProvider",
                    "init Exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return data;
    }

    /**
     * A null or empty marker is ignored. A marker that is already stored gets a new date instead
     * of a second row, so each string appears once and moves to the front of loadHistory.
     */
    public static void addHistory(String marker) {
        Log2.verbose("LoactionSearchHistoryProvider", "addData");
        if (!TextUtils.isEmpty(marker)) {
            UserDataBaseHelper db = new UserDataBaseHelper(
                    "location_search", AppEnvironment.application, 1);
            Cursor cursor = null;
            try {
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("data", marker);
                cv.put("date",
                        AppInfo.currentTimeSeconds());
                StringBuilder sel = new StringBuilder();
                sel.append("data");
                // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so
                // the text it's becomes the literal 'it''s' in the selection.
                sel.append(" = " + DatabaseUtils.sqlEscapeString(marker));
                cursor = db.queryWhere(null, sel.toString(), null);
                if (cursor != null && cursor.getCount() > 0) {
                    // The same selection used for the lookup picks the rows to update, so only the
                    // date changes for an existing entry.
                    db.update(sel.toString(), cv);
                } else {
                    db.insert(cv);
                }
                // The first cursor is closed before the variable is reused; otherwise it would
                // stay open.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                // keep at most 10 entries: drop the oldest one
                cursor = db.queryOrdered(null,
                        "date asc");
                // Only the first row in ascending date order, which is the oldest, is removed, and
                // it is matched by its data value. Each call adds at most one row, so eleven rows
                // drop back to ten.
                if (cursor != null && cursor.getCount() > 10) {
                    if (cursor.moveToFirst()) {
                        String sql = " = "
                                + DatabaseUtils.sqlEscapeString(cursor.getString(0));
                        String deleteSql = "data" + sql;
                        db.deleteRows(deleteSql);
                    }
                }
                // If anything above throws, this line is skipped and endTransaction in the finally
                // block discards the insert or update and the trim together.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log2.warn("LoactionSearchHistoryProvider",
                        "addData Exception " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.endTransaction();
                db.close();
            }

        }
    }

}
