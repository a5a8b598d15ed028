/*
 * Serializable player contract: start, stop, and register a FinishCallback.
 */
package com.renvanex.dp.chat.module;

import java.io.Serializable;

public abstract interface Player extends Serializable
{
  public void start();

  public void stop();

  public void addListener(FinishCallback callback);
}
