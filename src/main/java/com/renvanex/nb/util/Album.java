package com.renvanex.nb.util;

/**
 * An image folder of the phone: its name, the picture shown for it, how many images it holds and
 * its directory (null for the album of all images).
 */
public class Album {

    private final String name;
    private final String coverPath;
    private final int count;
    private final String dirPath;

    public Album(String name, String coverPath, int count) {
        this(name, coverPath, count, null);
    }

    public Album(String name, String coverPath, int count, String dirPath) {
        this.name = name;
        this.coverPath = coverPath;
        this.count = count;
        this.dirPath = dirPath;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }

    public String getDirPath() {
        return dirPath;
    }
}
