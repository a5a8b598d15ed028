/*
 * Serializable record of a file's path, size and offset, all changed through setters. An unset
 * path is null and unset numbers are zero.
 */
package com.renvanex.dp.chat.module.model;

import java.io.Serializable;

public class FileTransferInfo implements Serializable {
    String path;
    long size;
    long offset;

    public String getPath() {
        return path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }
}
