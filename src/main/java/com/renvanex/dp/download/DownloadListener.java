/*
 * Callback contract for status, messages and byte progress, implemented by DownloadBatch.
 */
package com.renvanex.dp.download;

public interface DownloadListener {

  public abstract void onStatus(int i, Object obj);

  public abstract void onMessage(int i, String s);

  public abstract void onProgress(String s, long l, long l1);

}
