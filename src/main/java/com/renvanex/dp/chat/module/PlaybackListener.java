/*
 * Listener for playback state changes, progress, finishing and cancellation.
 */
package com.renvanex.dp.chat.module;

public abstract interface PlaybackListener
{
  public abstract void onStateChanged(boolean playing);

  public abstract void onProgress(int position, int duration);

  public abstract void onFinish();

  public abstract void onCancel();
}
