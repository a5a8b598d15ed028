/*
 * Receives download callbacks: start, content length, throttled progress, then either success with
 * the local path or failure.
 */
package com.renvanex.nb.util;

public interface DownloadListener {
    public void onLength(int length);
    public void onProgress(int acquired, int total);
    public void onFailure();
    public void onSuccess(String localPath);
    public void onStart();
}
