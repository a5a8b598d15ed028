/*
 * Abstract Runnable base of DownloadTask, declaring getUrls and start without state.
 */
package com.renvanex.dp.download;

public abstract class BaseTask implements Runnable{
  public BaseTask() {
  }

  public abstract String[] getUrls();

  public abstract void start();

}
