/*
 * Tracks the group the user has currently joined and the groups joined before, backed by the
 * group_list table, where join_state 0 marks the joined group and 1 marks the others. State is
 * loaded from the database once, on the first call to init or setGroup. setGroup then updates
 * memory and the table together and posts a clear event.
 */
package com.renvanex.dp.e.group;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvanex.dp.group.util.GroupEvents;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Log2;

import java.util.ArrayList;

public class GroupListProvider {
    private static boolean initialized = false;

    /**
     * 0 means no group is joined.
     */
    private static long joinGroupId = 0;
    /**
     * Holds boxed Long group ids, kept in the order they were read or demoted.
     */
    private static ArrayList otherGroups = new ArrayList();

    public static synchronized void init() {
        Log2.verbose("GroupListProvider", "init " + initialized);
        if (initialized == false) {
            initInner();
            initialized = true;

            GroupEvents.postClear();
        }
    }

    public static synchronized void setGroup(long gid) {
        Log2.verbose("GroupListProvider", "setGroup " + gid);

        if (!initialized) {
            init();
        }

        // Setting the current group again is logged and ignored, and no event is posted.
        if (joinGroupId == gid) {
            Log2.warn("GroupListProvider", "setGroup error (gid == mJoinGroupId) = " + gid);
            return;
        }

        // Because gid is a long, it is boxed to Long and this calls remove(Object), which drops
        // the first matching entry. Example: with 5 joined and others [7], setGroup(7) leaves
        // others [5] and 7 joined; calling setGroup(0) from there gives others [5, 7] and 0
        // joined.
        if (gid != 0) {
            otherGroups.remove(gid);
        }

        if (joinGroupId != 0) {
            otherGroups.add(joinGroupId);
        }

        joinGroupId = gid;
        addInner(gid);
        GroupEvents.postClear();
    }

    public static synchronized long getJoinGroupId() {
        return joinGroupId;
    }

    /**
     * Demotes every row with join_state 0 to 1, then upserts the new gid with 0, all in one
     * transaction, so the previous group stays stored as an other group.
     */
    private static boolean addInner(long gid) {
        Log2.verbose("GroupListProvider", "addInner " + gid);

        boolean result = true;
        GroupDatabaseHelper helper = new GroupDatabaseHelper("group_list", AppEnvironment.application, 1);

        Cursor cursor = null;
        try {
            helper.beginTransaction();

            // join_state 0 marks the currently joined group; demote the previous one
            ContentValues stateValues = new ContentValues();
            stateValues.put("join_state", 1);
            helper.update("join_state = 0", stateValues);

            // A gid of 0 means no group is joined, so no row is stored for it
            if (gid == 0) {
                helper.setTransactionSuccessful();
                // The finally block still ends the transaction and closes the helper on this early
                // return.
                return result;
            }

            ContentValues values = new ContentValues();
            values.put("gid", gid);
            values.put("join_state", 0);

            StringBuilder where = new StringBuilder();
            where.append("gid");
            where.append(" = ");
            where.append(gid);

            cursor = helper.queryWhere(null, where.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                result = helper.update(where.toString(), values);
            }
            else {
                result = helper.insert(values);
            }

            helper.setTransactionSuccessful();
        }
        catch (Exception ex) {
            Log2.warn("GroupListProvider", "addInner exception: " + ex.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

            helper.endTransaction();
            helper.close();
        }

        return result;
    }

    /**
     * Returns the live list rather than a copy, so any change the caller makes alters this
     * provider's state.
     */
    public static synchronized ArrayList getOtherGroups() {
        return otherGroups;
    }

    private static void initInner() {
        Log2.verbose("GroupListProvider", "initInner()");
        // Memory is reset first, so a failed or empty read leaves no group joined and no others.
        joinGroupId = 0;
        otherGroups.clear();

        GroupDatabaseHelper helper = new GroupDatabaseHelper("group_list", AppEnvironment.application, 2);
        Cursor cursor = null;
        try {
            do {
                cursor = helper.query(null);
                if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                    break;
                }

                do {
                    long gid = cursor.getLong(0);
                    // If several rows have join_state 0, the last one read becomes the joined
                    // group.
                    if (cursor.getInt(1) == 0) {
                        joinGroupId = gid;
                    }
                    else {
                        otherGroups.add(gid);
                    }
                } while (cursor.moveToNext());
            } while (false);
        }
        catch (Exception ex) {
            Log2.warn("GroupListProvider", "initInner exception: " + ex.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

            helper.close();
        }

    }
}
