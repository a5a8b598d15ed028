/*
 * Record for one file transfer. The constructor takes a type flag, a local path and a source URL,
 * and splits the path into extension and base name. It sets errorCode 800 when the file does not
 * exist yet. Each instance gets a random uuid, which TaskGroup reports as its id.
 */
package com.renvanex.dp.download;

import java.io.File;
import java.util.UUID;

public class DownloadTask2 {
        public String path = null; //真实文件路径，可指向正在下载的文件
        public String extension = null;
        public String baseName = null;   //去掉扩展名的文件名；
        public String fileName = null;
        public String sourceUrl= null;
        public String taskKey;
        public int errorCode = 0;
        public String errorMessage = null;
        public String data = null;
        public String cookie = null;
        public String lastError = null;
        public int type = 0;
        public long totalBytes = -1;
        public long downloadedBytes = 0;
        public String uuid = UUID.randomUUID().toString();

        public DownloadTask2(int flag,String pathName,String sourceUrl) {
                this.path = pathName;
                this.sourceUrl = sourceUrl;
                this.type = flag;
                extension = StringUtils.getExtension(path);
                // pathName must not be null; baseName is the path with as many trailing characters
                // removed as the extension has.
                baseName = path.substring(0,path.length() - extension.length());
                if (!(new File(path).exists())) this.errorCode = 800;
        }

        public void resetProgress() {
                downloadedBytes = 0;
        }

}
