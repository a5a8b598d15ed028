package com.renvanex.nb.chat.core;

import java.io.Serializable;

/**
 * Progress of a picture transfer: current of total bytes of the file named fileName.
 */
public class UploadProgressEvent implements Serializable {
    public final String fileName;
    public final int current;
    public final int total;

    public UploadProgressEvent(String fileName, int current, int total) {
        this.fileName = fileName;
        this.current = current;
        this.total = total;
    }
}
