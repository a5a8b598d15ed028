/*
 * Keeps friend info in a static in-memory map keyed by imid, loaded from the friend_info table of
 * the per-user database and written back on each update. init clears the map, reloads it row by
 * row and posts a general change event. Updates replace the cached entry, upsert the row and post
 * a change event. Unless the remark flag is passed, an update keeps the remark name already known
 * for that imid and leaves remark_name out of the write. Lookups never return null: an unknown
 * imid yields a fresh FriendInfo for that id.
 */
package com.renvanex.dp.user.provider;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvanex.dp.friend.FriendInfo;
import com.renvanex.dp.bus.EventPoster;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Log2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendInfoProvider {
    /**
     * Keyed by boxed Long imid; holds only entries loaded by init or stored by an update.
     */
    private static Map infoCache = new HashMap();

    private static void initInner() {
        Cursor cursor = null;
        Log2.verbose("FriendInfoProvider", "initInner()");
        // Type 2 opens the database for reading.
        UserDataBaseHelper dbHelper = new UserDataBaseHelper("friend_info", AppEnvironment.application, 2);
        try {
            cursor = dbHelper.query((String[]) null);
            // An empty table or a null cursor leaves the map empty; columns are read by position,
            // so their order must match the friend_info table declaration.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    FriendInfo friendInfo = new FriendInfo();
                    friendInfo.setImId(cursor.getLong(0));
                    friendInfo.setNickName(cursor.getString(1));
                    friendInfo.setRemarkName(cursor.getString(2));
                    friendInfo.setDpName(cursor.getString(3));
                    friendInfo.setSignature(cursor.getString(4));
                    friendInfo.setPhoneNumber(cursor.getLong(5));
                    friendInfo.setThemeNumber(cursor.getInt(6));
                    friendInfo.setRelation(cursor.getInt(7));
                    friendInfo.setLastActiveTime(cursor.getInt(8));
                    friendInfo.setDistance(cursor.getDouble(9));
                    infoCache.put(friendInfo.getImId(), friendInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure while reading stops the load but keeps the rows already cached; it is only
            // logged.
            Log2.warn("FriendInfoProvider", "initInner exception: " + e.getMessage());
        } finally {
            // Cursor and database are closed on every path, including after a failure.
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
    }

    public static void updateInfo(FriendInfo friendInfo) {
        updateInfoWithFlag(friendInfo, false);
    }

    public static void updateInfoList(List list) {
        updateInfoListWithFlag(list, false);
    }

    public static FriendInfo getInfo(long imid) {
        // A cached imid returns the cached instance itself, so changes to it alter the cache
        // without touching the database; an unknown imid gets a new FriendInfo that is not cached.
        return infoCache.containsKey(Long.valueOf(imid)) ? (FriendInfo) infoCache.get(Long.valueOf(imid)) : new FriendInfo(imid);
    }

    public static void init() {
        Log2.verbose("FriendInfoProvider", "init()");
        // Reloading discards every entry cached earlier, including ones from updates, before
        // reading the table.
        infoCache.clear();
        initInner();
        EventPoster.postDefaultFriendInfoChanged();
    }

    public static void updateInfoWithFlag(FriendInfo friendInfo, boolean remarkFlag) {
        Log2.verbose("FriendInfoProvider", "update() info=" + friendInfo + ", remarkFlag=" + remarkFlag);
        // Without the flag, the caller's object is changed to carry the remark name from the
        // cached or default info. For example, a cached remark "Bob" survives an update whose info
        // has none.
        if (!remarkFlag) {
            friendInfo.setRemarkName(getInfo(friendInfo.getImId()).getRemarkName());
        }
        // The caller's object itself becomes the cached entry.
        infoCache.put(friendInfo.getImId(), friendInfo);
        updateInner(friendInfo, remarkFlag);
        // Posts a change event for this one imid, whereas the list update posts one general event
        // after all entries.
        EventPoster.postFriendInfoChanged(friendInfo.getImId());
    }

    /**
     * Applies the same per-entry rules as updateInfoWithFlag, with one database transaction per
     * entry; a null list throws.
     */
    public static void updateInfoListWithFlag(List list, boolean remarkFlag) {
        Log2.verbose("FriendInfoProvider", "update() list=" + list + ", remarkFlag=" + remarkFlag);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            FriendInfo friendInfo = (FriendInfo) it.next();
            if (!remarkFlag) {
                friendInfo.setRemarkName(getInfo(friendInfo.getImId()).getRemarkName());
            }
            infoCache.put(friendInfo.getImId(), friendInfo);
            updateInner(friendInfo, remarkFlag);
        }
        EventPoster.postDefaultFriendInfoChanged();
    }

    /**
     * Upserts one row inside a single transaction on a writable connection: it queries by imid,
     * then updates if a row exists and inserts otherwise.
     */
    private static boolean updateInner(FriendInfo friendInfo, boolean remarkFlag) {
        Cursor cursor = null;
        Log2.verbose("FriendInfoProvider", "updateInner() info=" + friendInfo + ", remarkFlag=" + remarkFlag);
        UserDataBaseHelper dbHelper = new UserDataBaseHelper("friend_info", AppEnvironment.application, 1);
        // Starts true and is replaced by the update or insert result; if an exception comes first
        // it stays true.
        boolean result = true;
        try {
            dbHelper.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("imid", Long.valueOf(friendInfo.getImId()));
            contentValues.put("nick_name", friendInfo.getNickName());
            // remark_name is written only with the flag, so an update to an existing row keeps the
            // stored remark, and an inserted row gets no remark value.
            if (remarkFlag) {
                contentValues.put("remark_name", friendInfo.getRemarkName());
            }
            contentValues.put("dp_name", friendInfo.getDpName());
            contentValues.put("signature", friendInfo.getSignature());
            contentValues.put("phone_number", Long.valueOf(friendInfo.getPhoneNumber()));
            contentValues.put("theme_number", Integer.valueOf(friendInfo.getThemeNumber()));
            contentValues.put("relation", Integer.valueOf(friendInfo.getRelation()));
            contentValues.put("active_time", Integer.valueOf(friendInfo.getLastActiveTime()));
            contentValues.put("distance", Double.valueOf(friendInfo.getDistance()));
            // The where clause inlines the numeric imid, e.g. "imid = 42".
            StringBuilder sb = new StringBuilder();
            sb.append("imid");
            sb.append(" = ");
            sb.append(friendInfo.getImId());
            cursor = dbHelper.queryWhere(null, sb.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                result = dbHelper.update(sb.toString(), contentValues);
            } else {
                result = dbHelper.insert(contentValues);
            }
            // Closed here before the commit; the finally block closes it only when an exception
            // skipped this step.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            // Marked successful only after every step ran, so an exception leaves the transaction
            // unmarked when endTransaction runs.
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.warn("FriendInfoProvider", "updateInner Exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log2.verbose("FriendInfoProvider", "updateInner " + result);
        return result;
    }
}
