/*
 * Holds an image's path, size and modification time, and orders images by time alone. equals and
 * hashCode use all three fields, so two items with equal times compare as 0 even when their paths
 * differ.
 */
package com.renvanex.nb.util;

public class ImageItem implements Comparable<ImageItem> {

    private String path; // 绝对路径
    private int size;
    private long time; // 修改时间

    public ImageItem(String path, int size, long time) {
        this.path = path;
        this.size = size;
        this.time = time;
    }

    // 按时间排序
    public int compareTime(ImageItem image) {
        if (this.time < image.time) {
            return -1;
        } else if (this.time == image.time) {
            return 0;
        } else {
            return 1;
        }
    }

    public String getPath() {
        return path;
    }

    public String getShortPath() {
        return path.substring("file://".length());
    }

    @Override
    public int compareTo(ImageItem another) {
        // Sorting a list therefore puts older times first.
        return this.compareTime(another);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImageItem other = (ImageItem) obj;
        if (path == null) {
            if (other.path != null)
                return false;
        } else if (!path.equals(other.path))
            return false;
        if (size != other.size)
            return false;
        if (time != other.time)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + size;
        // Folds the high 32 bits of time into the low ones so both halves affect the hash.
        result = prime * result + (int) (time ^ (time >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ImageItem [path=" + path + ", size=" + size + ", time=" + time + "]";
    }

}
