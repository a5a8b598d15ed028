/*
 * Abstract Runnable that declares getUrls and start, holding no state.
 */
package com.renvanex.dp.download;

public abstract class BaseJob implements Runnable {
  public BaseJob() {
  }

  public abstract String[] getUrls();

  public abstract void start();

}
