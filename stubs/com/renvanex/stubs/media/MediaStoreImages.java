/*
 * Stand-in for the device's media store (the "media" provider) as far as the app reads it: the
 * images table behind MediaStore.Images.Media.EXTERNAL_CONTENT_URI, queried by nb/util/ImageLister
 * for the picker's albums and grid. Holds the image files added with add(File) (a test or the
 * start makes them); each row is built from the file: path, size, modification time, folder as
 * bucket. Selection: none, or "_data LIKE ?" with one "prefix%" argument. Register under
 * Robolectric with Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY).
 */
package com.renvanex.stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaStoreImages extends ContentProvider {

    private static final List<File> images = new CopyOnWriteArrayList<>();

    /** Adds an image file to the store. */
    public static void add(File image) {
        images.add(image.getAbsoluteFile());
    }

    public static void clear() {
        images.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().startsWith("/external/images/media")) {
            return null;
        }
        String prefix = null;
        if (selection != null) {
            if (!selection.replace(" ", "").equalsIgnoreCase(MediaStore.Images.Media.DATA + "LIKE?")
                    || selectionArgs == null || selectionArgs.length != 1) {
                throw new IllegalArgumentException("selection not supported: " + selection);
            }
            prefix = selectionArgs[0].endsWith("%")
                    ? selectionArgs[0].substring(0, selectionArgs[0].length() - 1) : selectionArgs[0];
        }
        List<File> rows = new ArrayList<>();
        for (File f : images) {
            if (f.isFile() && (prefix == null || f.getPath().startsWith(prefix))) {
                rows.add(f);
            }
        }
        if (sortOrder != null && sortOrder.contains(MediaStore.Images.Media.DATE_MODIFIED)) {
            Comparator<File> byTime = Comparator.comparingLong(File::lastModified);
            rows.sort(sortOrder.toUpperCase().contains("DESC") ? byTime.reversed() : byTime);
        }
        String[] columns = projection != null ? projection : new String[] {MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File f : rows) {
            Object[] row = new Object[columns.length];
            for (int k = 0; k < columns.length; k++) {
                row[k] = column(f, columns[k]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object column(File f, String name) {
        switch (name) {
            case MediaStore.Images.Media.DATA:
                return f.getPath();
            case MediaStore.Images.Media.SIZE:
                return f.length();
            case MediaStore.Images.Media.DATE_MODIFIED:
                return f.lastModified() / 1000;
            case MediaStore.Images.Media.BUCKET_ID:
                return String.valueOf(f.getParentFile().getPath().toLowerCase().hashCode());
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return f.getParentFile().getName();
            case MediaStore.Images.Media.DISPLAY_NAME:
                return f.getName();
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
