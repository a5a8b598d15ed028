package com.renvanex.dp.chat.module;

import com.renvanex.dp.chat.message.ChatMessageInfo;
import com.renvanex.nb.app.NBApplication;

/**
 * Private-chat item; a message sent to oneself has the current user as the peer.
 */
public class AlternatingMessage extends ChatItem
{
  public AlternatingMessage()
  {
  }

  public AlternatingMessage(ChatMessageInfo message)
  {
    super(message);
  }

  @Override
  public boolean isPrivateChat()
  {
    return true;
  }

  @Override
  public boolean isGroupChat()
  {
    return false;
  }

  // the peer is whichever side of the message is not the current user
  @Override
  public long getChatId()
  {
    return NBApplication.getSharedManager().getImid() == this.fromId ? this.toId : this.fromId;
  }
}
