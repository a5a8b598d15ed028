/*
 * Decides whether a chat row shows a time header for a given message.
 */
package com.renvanex.nb.chat.adapter;

import com.renvanex.nb.chat.core.ChatItem;

public abstract interface TimeVisibilityChecker 
{
  public abstract boolean shouldShowTime(ChatItem item);
}
