/*
 * Callbacks for an upload: progress as current of total, a success flag, and a finish
 * notification.
 */
package com.renvanex.nb.chat.core;

public interface UploadListener {

    void onProgress(int current, int total);

    void onResult(boolean success);

    void onFinish();
}
