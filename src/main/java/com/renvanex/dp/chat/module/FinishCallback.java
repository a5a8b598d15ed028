/*
 * Single-method callback that Player.addListener accepts, invoked through onFinished.
 */
package com.renvanex.dp.chat.module;

public abstract interface FinishCallback
{
  public abstract void onFinished();
}
