/*
 * Callbacks for a download: progress as current of total, then success or failure.
 */
package com.renvanex.nb.chat.core;

public interface DownloadListener {

    void onProgress(int current, int total);

    void onSuccess();

    void onFailure();
}
