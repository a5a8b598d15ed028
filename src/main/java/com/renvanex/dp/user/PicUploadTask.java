/*
 * Holds the file path and type of the upload awaiting its result.
 */
package com.renvanex.dp.user;

public class PicUploadTask {
    public String path;
    public int type;
}
