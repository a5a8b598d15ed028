package com.renvanex.nb.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's images from the media store. Paths are handed out as "file://" uris.
 */
public class ImageLister {

    static final String FILE_PREFIX = "file://";

    private static final String[] COLUMNS = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * One album per image folder, newest image as cover, folders ordered by their newest image.
     * The list can be changed by the caller.
     */
    public static List<Album> listBuckets(Context context) {
        List<Album> albums = new ArrayList<Album>();
        Cursor cursor = query(context, null, null);
        if (cursor == null) {
            return albums;
        }
        Map<String, String[]> buckets = new LinkedHashMap<String, String[]>();
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(3);
                if (!buckets.containsKey(bucketId)) {
                    String name = cursor.getString(4);
                    String dir = new File(path).getParent();
                    buckets.put(bucketId, new String[] { name, FILE_PREFIX + path, dir });
                    counts.put(bucketId, 0);
                }
                counts.put(bucketId, counts.get(bucketId) + 1);
            }
        } finally {
            cursor.close();
        }
        for (Map.Entry<String, String[]> bucket : buckets.entrySet()) {
            String[] info = bucket.getValue();
            albums.add(new Album(info[0], info[1], counts.get(bucket.getKey()), info[2]));
        }
        return albums;
    }

    /**
     * The images directly in dirPath, or all images when dirPath is null; newest first.
     */
    public static List<ImageItem> listImages(Context context, String dirPath) {
        List<ImageItem> images = new ArrayList<ImageItem>();
        String selection = null;
        String[] args = null;
        if (dirPath != null) {
            selection = MediaStore.Images.Media.DATA + " LIKE ?";
            args = new String[] { dirPath + "/%" };
        }
        Cursor cursor = query(context, selection, args);
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || (dirPath != null && !dirPath.equals(new File(path).getParent()))) {
                    continue;
                }
                images.add(new ImageItem(FILE_PREFIX + path, cursor.getInt(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    private static Cursor query(Context context, String selection, String[] args) {
        try {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    COLUMNS, selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } catch (Exception e) {
            return null;
        }
    }
}
