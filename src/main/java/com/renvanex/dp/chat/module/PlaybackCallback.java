/*
 * Callback for playback start, stop, progress position and duration, and playing-state changes.
 */
package com.renvanex.dp.chat.module;

public abstract interface PlaybackCallback
{
  public abstract void onStart();

  public abstract void onStop();

  public abstract void onProgress(int position, int duration);

  public abstract void onStateChanged(boolean playing);
}
