/*
 * Serves values from Java properties files through a content provider, where the path of the
 * content URI is the absolute path of the file and the query selection string is the key. The
 * static helpers getConfigValue and setConfigValue build that URI and call the resolver. The
 * resolver then reaches query and update. Both use loadProperties, which reads each file once and
 * keeps the parsed Properties in propertiesCache for the life of the provider. An update changes
 * the cached object and writes the whole file back, so later queries see the new value without a
 * reload.
 */
package com.renvanex.nb.util;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.renvanex.nb.log.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

public class ConfigProvider extends ContentProvider {
    private final static String TAG = ConfigProvider.class.getSimpleName();
    private final static Uri CONFIG_URI = Uri.parse("content://com.renvanex.nb.config");
    /**
     * Maps a file path to its Properties. Entries are only ever added, never removed, so a file
     * that changes on disk after its first load is not reread.
     */
    private HashMap propertiesCache = new HashMap();

    // Loads the properties file at the given path once and caches it
    private Properties loadProperties(String fileName) {
        Properties properties = (Properties) this.propertiesCache.get(fileName);
        if (properties == null) {
            synchronized (this.propertiesCache) {
                // Looks again under the lock so that two threads missing the cache together load
                // the file only once; the second one finds the first one's entry here.
                properties = (Properties) this.propertiesCache.get(fileName);
                if (properties == null) {
                    properties = new Properties();
                    InputStream is = null;
                    try {
                        is = new FileInputStream(fileName);
                        properties.load(is);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Logger.error(TAG, String.format("int FileNotFoundException:%s", new Object[]{fileName}));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        Logger.error(TAG, String.format("int IOException:%s", new Object[]{fileName}));
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                                Logger.error(TAG, String.format("int close IOException:%s", new Object[]{fileName}));
                            }
                        }
                    }
                    // Caches the Properties even when the file was missing or unreadable, so an
                    // empty set is kept and later lookups on it return null instead of retrying
                    // the read.
                    this.propertiesCache.put(fileName, properties);
                }
            }
        }
        return properties;
    }

    public static String getConfigValue(Context context, String fileName, String key) {
        String str = null;
        Cursor cursor = context.getContentResolver().query(Uri.parse(String.format("%s%s", new Object[]{CONFIG_URI, fileName})), null, key, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // query always returns one row, and its single column holds null when the key is
            // absent, so null here means "no such key".
            str = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return str;
    }

    public static void setConfigValue(Context context, String fileName, String key, String value) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(String.format("%s%s", new Object[]{CONFIG_URI, fileName}));
        ContentValues values = new ContentValues();
        values.put("VALUE", value);
        // The key travels as the selection string and the new value under the "VALUE" column, the
        // same column name update reads.
        resolver.update(uri, values, key, null);
    }

    @Override
    public boolean onCreate() {
        // Nothing is prepared at creation; files are loaded lazily on the first query or update
        // that names them.
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only query and update are backed by files; delete, getType and insert do nothing.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues arg1) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] arg1, String key, String[] arg3, String arg4) {
        String fileName = uri.getPath();
        String value = loadProperties(fileName).getProperty(key);
        Logger.debug(TAG, String.format("query %s %s=%s", new Object[]{fileName, key, value}));
        // Builds a one-column, one-row cursor, matching the column 0 that getConfigValue reads.
        MatrixCursor cursor = new MatrixCursor(new String[]{"VALUE"}, 1);
        cursor.newRow().add(value);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String key, String[] arg3) {
        String value = values.getAsString("VALUE");
        String fileName = uri.getPath();
        Logger.debug(TAG, String.format("update %s %s=%s", new Object[]{fileName, key, value}));
        Properties props = loadProperties(fileName);
        // Locks the cached Properties for one file, so concurrent updates to the same file are
        // written one after the other rather than interleaved.
        synchronized (props) {
            props.put(key, value);
            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(fileName);
                // Writes every entry of the file, not just the changed key, replacing the previous
                // contents.
                props.save(outStream, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.error(TAG, String.format("update FileNotFoundException:%s", new Object[]{fileName}));
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        Logger.error(TAG, String.format("update IOException:%s", new Object[]{fileName}));
                    }
                }
            }
        }
        // Reports one row updated on every call.
        return 1;
    }
}
