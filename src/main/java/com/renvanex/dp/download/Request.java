/*
 * Describes one download: a source path with derived temp and final paths, a byte range, retry and
 * work-type counters, and a query string built from numeric identifiers. The three-argument
 * constructor derives the paths, updateFinalPath recomputes the final path from the current temp
 * path, and buildQuery fills queryString.
 */
package com.renvanex.dp.download;

import java.math.BigInteger;
import java.util.UUID;

public class Request {
    public long startOffset = 0;
    public long endOffset = 0;
    public String sourcePath = null; //Complete Path

    public String sourceHash = null; // FileName With Extension
    public String baseName = null; // File Location Without Name
    public String label = null;
    public String tempPath = null;   // Temporary File Path
    public String finalPath = null;
    public String token = null;
    public String queryString = null;
    public int retryCount = 0;
    public int workType = 0;
    public String uuid;

    public Request() {
    }

    public Request(String path, String token2, int wType) {
        this.uuid = UUID.randomUUID().toString();
        this.sourcePath = path;
        this.token = token2;
        this.sourceHash = StringUtils.getFileName(sourcePath);
        // baseName is sourcePath with its last sourceHash.length() characters cut off, which
        // leaves the directory prefix whenever sourceHash is the path's trailing name.
        this.baseName = sourcePath.substring(0, sourcePath.length() - sourceHash.length());
        String label = StringUtils.stripExtension(sourceHash);
        this.tempPath = this.baseName + label + ".temp";
        this.finalPath = sourcePath;
        this.workType = wType;

    }

    public void updateFinalPath() {
        String ext = StringUtils.getExtension(StringUtils.getFileName(sourcePath));
        String label = StringUtils.stripExtension(StringUtils.getFileName(tempPath));
        // Keeps the source file's extension but takes the name from tempPath, so changing tempPath
        // before this call renames the final file.
        finalPath = baseName + label + ext;
    }

    public void buildQuery(long uID, BigInteger file1, BigInteger file2, long token2,
                           int workType, long msgID, int xx, int yy,
                           String guid, String index, String fileType) {
        // Values are joined as given, with no URL encoding, and fileType is sent under both
        // filetype and type.
        queryString = "uid=" + uID +
                "&file1=" + file1 +
                "&file2=" + file2 +
                "&filetype=" + fileType +
                "&type=" + fileType +
                "&token=" + token2 +
                "&worktype=" + workType +
                "&msgid=" + msgID +
                "&x=" + xx +
                "&y=" + yy +
                "&guid=" + guid +
                "&index=" + index +
                "&appid=4&os=android";
    }
}
