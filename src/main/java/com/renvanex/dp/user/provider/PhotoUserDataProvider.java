/*
 * Caches photo records in memory, first by imid and then by type, mirroring the photo_user table
 * of the per-user database. init clears the cache and refills it from every row. updatePhotoUser
 * caches a record first and then upserts its row, matched on both imid and type. Lookups return
 * null when either the imid or the type has no entry.
 */
package com.renvanex.dp.user.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.renvanex.dp.model2.PhotoUserInfo;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Log2;

public class PhotoUserDataProvider {
    /**
     * Outer array keyed by imid; each value is an inner LongSparseArray keyed by type that holds
     * PhotoUserInfo.
     */
    private static LongSparseArray photoCache = new LongSparseArray();

    public static PhotoUserInfo getPhotoUser(long imid, int type) {
        LongSparseArray byUser = (LongSparseArray) photoCache.get(imid);
        if (byUser == null) {
            return null;
        }
        // The int type is widened to long to index the inner array.
        return (PhotoUserInfo) byUser.get((long) type);
    }

    public static void init() {
        Cursor cursor = null;
        Log2.verbose("PhotoUserDataProvider", "init()");
        photoCache.clear();
        UserDataBaseHelper dbHelper = new UserDataBaseHelper("photo_user", AppEnvironment.application, 2);
        try {
            cursor = dbHelper.query((String[]) null);
            // Rows are read by column position as imid, type and uri; a failure partway through
            // keeps the rows already cached.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    cachePhotoUser(new PhotoUserInfo(cursor.getLong(0), cursor.getInt(1), cursor.getString(2)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log2.warn("PhotoUserDataProvider", "init Exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
    }

    /**
     * Null is ignored; a record with the same imid and type replaces the earlier one.
     */
    public static void cachePhotoUser(PhotoUserInfo photoUserInfo) {
        if (photoUserInfo != null) {
            long imid = photoUserInfo.getImid();
            int type = photoUserInfo.getType();
            LongSparseArray byUser = (LongSparseArray) photoCache.get(imid);
            if (byUser == null) {
                byUser = new LongSparseArray();
                photoCache.put(imid, byUser);
            }
            byUser.put(type, photoUserInfo);
        }
    }

    /**
     * Returns false only for null input. Otherwise the cache is updated before any database work,
     * and the result is true unless the update or insert call returns false.
     */
    public static boolean updatePhotoUser(PhotoUserInfo photoUserInfo) {
        Cursor cursor = null;
        Log2.verbose("PhotoUserDataProvider", "update() info=" + photoUserInfo);
        if (photoUserInfo == null) {
            return false;
        }
        cachePhotoUser(photoUserInfo);
        UserDataBaseHelper dbHelper = new UserDataBaseHelper("photo_user", AppEnvironment.application, 1);
        boolean result = true;
        try {
            dbHelper.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("imid", Long.valueOf(photoUserInfo.getImid()));
            contentValues.put("type", Integer.valueOf(photoUserInfo.getType()));
            contentValues.put("_uri", photoUserInfo.getUri());
            // The where clause matches both keys, e.g. "imid = 42 and type = 4".
            StringBuilder sb = new StringBuilder();
            sb.append("imid");
            sb.append(" = ");
            sb.append(photoUserInfo.getImid());
            sb.append(" and ");
            sb.append("type");
            sb.append(" = ");
            sb.append(photoUserInfo.getType());
            cursor = dbHelper.queryWhere(null, sb.toString(), null);
            // The table has no unique key, so this query-then-write is what keeps one row per imid
            // and type.
            if (cursor != null && cursor.getCount() > 0) {
                result = dbHelper.update(sb.toString(), contentValues);
            } else {
                result = dbHelper.insert(contentValues);
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            // Committed only when no exception came first.
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.warn("PhotoUserDataProvider", "update Exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log2.verbose("PhotoUserDataProvider", "update " + result);
        return result;
    }
}
