/*
 * schedule requests user info for the wrapped message's sender, with a ChatSyncListener bound to
 * this ticker, then posts task to the background thread after 3000 ms.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.dp.user.OwnerCenter;

public class MessageTicker
{
  ChatItem message;
  final int delayMillis = 3000;
  Runnable task = new PendingTaskRunner(this);

  public MessageTicker(ChatItem message)
  {
    this.message = message;
  }

  public void schedule()
  {
    OwnerCenter.getInstance().getStatusManager().requestUserInfo(this.message.getFromId(), true, new ChatSyncListener(this));

    BackgroundThreadManager.getInstance().getBackgroundThread().postDelayed(this.task, 3000L);
  }
}
