/*
 * Downloads a URL over HTTP into a local file and reports through a DownloadListener. Data is
 * written to a sibling temporary file with a ".xxx" suffix. That file is renamed to the target
 * name only after the stream ends, so an interrupted download leaves nothing under the final name.
 * Any exception, or a status other than 200, ends in onFailure. Without a listener nothing is done
 * at all.
 */
package com.renvanex.nb.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    public static void download(String url, String local, DownloadListener listener) {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        int lastUpdatedTimestamp = 0;

        // Returning on a null listener before any network work lets the rest of the method call it
        // without null checks.
        if (listener != null) {
            listener.onStart();
        } else {
            return;
        }

        try {
            URL u = new URL(url);

            conn = (HttpURLConnection)u.openConnection();
            // Five-second connect and read timeouts. Either one expiring throws, which is caught
            // below and reported as onFailure.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();

            // Only status 200 is treated as success. Any other status, including other 2xx codes,
            // reports onFailure.
            if (conn.getResponseCode() == 200) {
                String temp = local + ".xxx";
                File f2 = new File(temp);

                CommonUtils.deleteFile(local);
                CommonUtils.deleteFile(temp);
                CommonUtils.createParentDirectories(local);

                // This is -1 when the server sends no length, and it is passed unchanged to
                // onLength and onProgress.
                int contentLength = conn.getContentLength();
                listener.onLength(contentLength);

                if (!f2.exists()) {
                    f2.createNewFile();
                }

                fos = new FileOutputStream(f2);

                is = conn.getInputStream();

                int length = -1;

                BufferUtil bu = new BufferUtil();
                int downloadCount = 0;

                // Reads up to 8 KB at the buffer's current fill offset. Whenever the buffer
                // reports nearly full, its contents are written to the file and the buffer is
                // reallocated.
                while ((length = is.read(bu.buffer, bu.used, 8 * 1024)) != -1) {
                    downloadCount += length;
                    bu.addUsed(length);

                    // Throttles progress to about one call per second of AppInfo time. Because
                    // lastUpdatedTimestamp starts at 0, the first chunk reports progress.
                    if (AppInfo.currentTimeSeconds() - lastUpdatedTimestamp >= 1) {
                        lastUpdatedTimestamp = AppInfo.currentTimeSeconds();

                        listener.onProgress(downloadCount, contentLength);
                    }

                    if (bu.isNearlyFull()) {
                        fos.write(bu.buffer, 0, bu.used);
                        fos.flush();
                        bu.allocate();
                    }
                }

                // Writes whatever is left in the buffer, then moves the completed temporary file
                // to the target name.
                fos.write(bu.buffer, 0, bu.used);
                fos.flush();
                fos.close();
                is.close();
                f2.renameTo(new File(local));

                listener.onSuccess(local);
            } else {
                listener.onFailure();
            }
        } catch (Exception e) {
            listener.onFailure();
        } finally {
            // Closes again here to cover the failure paths, where the closes above were skipped.
            try {
                if (fos != null) {
                    fos.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // ignored
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
