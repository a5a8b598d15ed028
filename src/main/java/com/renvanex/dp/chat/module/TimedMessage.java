/*
 * Group-chat ChatItem: isGroupChat is true, isPrivateChat is false, and getChatId returns groupId.
 * Constructors take groupId from the content's transId, from an explicit value, or from an offline
 * record.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.dp.chat.message.ChatMessageInfo;
import com.renvanex.dp.chat.message.MsgContentInfo;
import com.renvanex.dp.chat.module.offline.OfflineMsgInfo;

public class TimedMessage extends ChatItem
{
  public TimedMessage()
  {
  }

  public TimedMessage(MsgContentInfo msgContent)
  {
    super(msgContent.msg);
    this.groupId = msgContent.transId;
  }

  public TimedMessage(long groupId, ChatMessageInfo message)
  {
    super(message);
    this.groupId = groupId;
  }

  public TimedMessage(OfflineMsgInfo offlineMsg)
  {
    // Only threadType 1 is copied; any other type leaves every field at its default. timeStamp is
    // multiplied by 1000, so 1700 becomes 1700000.
    if (offlineMsg.threadType == 1)
    {
      this.groupId = offlineMsg.uId;
      this.msgId = offlineMsg.msgId;
      this.timeStamp = (1000L * offlineMsg.timeStamp);

      this.uExtState = offlineMsg.level;
      this.nStatus = 32;
    }
  }

  @Override
  public boolean isPrivateChat()
  {
    return false;
  }

  @Override
  public boolean isGroupChat()
  {
    return true;
  }

  @Override
  public long getChatId()
  {
    return this.groupId;
  }
}
