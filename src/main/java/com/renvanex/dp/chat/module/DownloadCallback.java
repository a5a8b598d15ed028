/*
 * Receives byte progress, then a download's final success flag with its code.
 */
package com.renvanex.dp.chat.module;

public interface DownloadCallback {
    void onProgress(long j, long j2);

    void onResult(boolean z, int i);
}
