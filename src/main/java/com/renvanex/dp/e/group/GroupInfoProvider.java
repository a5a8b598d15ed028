/*
 * Keeps an in-memory cache of GroupInfo objects keyed by group id and mirrors it in the group_info
 * table. init empties the cache, reloads every stored row and posts an event. update and
 * updateList write to the cache first and then persist through updateInner, which upserts one row
 * per group inside a transaction. getGroupInfo reads only the cache, so a group is visible there
 * only after init or an update.
 */
package com.renvanex.dp.e.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.renvanex.dp.group.util.GroupEvents;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Log2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupInfoProvider {

    /**
     * Maps gid to GroupInfo, and every method that writes to it is synchronized on the class.
     */
    private static LongSparseArray infoCache = new LongSparseArray();

    public static synchronized void init() {
        Log2.verbose("GroupInfoProvider", "init()");
        infoCache.clear();

        initInner();

        GroupEvents.postEmpty();
    }

    /**
     * Wrapping the single info in a list lets it share the batch write path, and the event is
     * posted even when that write returns false.
     */
    public static synchronized void update(GroupInfo groupInfo) {
        Log2.verbose("GroupInfoProvider", "update() info=" + groupInfo);
        infoCache.put(groupInfo.getGid(), groupInfo);

        List groupList = new ArrayList();
        groupList.add(groupInfo);

        updateInner(groupList);

        GroupEvents.postGroupInfo(groupInfo);
    }

    public static synchronized void updateList(List groupList) {
        Log2.verbose("GroupInfoProvider", "update list");

        // A null or empty list returns before the cache or database is touched, and unlike update,
        // this method posts no event.
        if ((groupList == null) || (groupList.size() == 0)) {
            return;
        }

        for (Iterator iterator = groupList.iterator(); iterator.hasNext();) {
            GroupInfo groupInfo = (GroupInfo) iterator.next();
            if (groupInfo == null) {
                continue;
            }
            infoCache.put(groupInfo.getGid(), groupInfo);
        }

        updateInner(groupList);
    }

    /**
     * Returns null for a gid that was never loaded or updated.
     */
    public static GroupInfo getGroupInfo(long gid) {
        return (GroupInfo) infoCache.get(gid);
    }

    private static void initInner() {
        Log2.verbose("GroupInfoProvider", "initInner()");

        GroupInfo groupInfo = null;
        GroupDatabaseHelper helper = new GroupDatabaseHelper("group_info", AppEnvironment.application, 2);
        Cursor cursor = null;
        try {
            // The do-while(false) is a breakable block, so a missing or empty cursor jumps
            // straight to the finally that closes it.
            do {
                cursor = helper.query(null);
                if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                    break;
                }

                do {
                    groupInfo = new GroupInfo();
                    // Columns are read by position, so the query must return gid, data and
                    // join_time in that order, matching the table definition.
                    groupInfo.setGid(cursor.getLong(0));
                    groupInfo.fromJson(cursor.getString(1));
                    groupInfo.setJoinTime(cursor.getLong(2));
                    infoCache.put(groupInfo.getGid(), groupInfo);
                } while (cursor.moveToNext());
            } while (false);
        }
        catch (Exception ex) {
            Log2.warn("GroupInfoProvider", "initInner exception: " + ex.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

            helper.close();
        }
    }

    /**
     * Returns the outcome of the last group written, not of the whole batch. For example, with
     * three groups where the second insert fails and the third succeeds, the result is true. It
     * also stays true when an exception cuts the loop short.
     */
    private static boolean updateInner(List groupList) {
        Log2.verbose("GroupInfoProvider", "updateInner");

        if ((groupList == null) || (groupList.size() == 0)) {
            Log2.verbose("GroupInfoProvider", "updateInner groupList = null");
            return false;
        }

        boolean result = true;
        GroupDatabaseHelper helper = new GroupDatabaseHelper("group_info", AppEnvironment.application, 1);
        Cursor cursor = null;
        try {
            helper.beginTransaction();

            String whereSql = null;
            for (Iterator iterator = groupList.iterator(); iterator.hasNext();) {
                GroupInfo groupInfo = (GroupInfo) iterator.next();
                if (groupInfo == null) {
                    continue;
                }

                ContentValues values = new ContentValues();
                values.put("gid", groupInfo.getGid());
                values.put("data", groupInfo.toJson());
                values.put("join_time", groupInfo.getJoinTime());

                StringBuilder where = new StringBuilder();
                where.append("gid");
                where.append(" = ");
                where.append(groupInfo.getGid());

                // Update an existing row for this group, otherwise insert a new one
                cursor = helper.queryWhere(null, where.toString(), null);
                if (cursor != null && cursor.getCount() > 0) {
                    whereSql = where.toString();
                    result = helper.update(whereSql, values);
                }
                else {
                    result = helper.insert(values);
                }

                // Closing and clearing the cursor on each pass keeps the finally block from
                // closing it a second time.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }

            // This line runs only when no exception was thrown, so a failure part way through
            // leaves the transaction unmarked before endTransaction.
            helper.setTransactionSuccessful();
        }
        catch (Exception ex) {
            Log2.warn("GroupInfoProvider", "updateInner Exception " + ex.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

            helper.endTransaction();
            helper.close();
        }

        Log2.verbose("GroupInfoProvider", "updateInner " + result);
        return result;
    }
}
