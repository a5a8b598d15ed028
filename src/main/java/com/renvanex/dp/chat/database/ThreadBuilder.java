package com.renvanex.dp.chat.database;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;

/**
 * Builds thread records (MessageInfo in the ThreadDao mapping: id = thread, type = thread type,
 * sendTime = peer, expireTime = msg id, updateTime = sender, priority/level = message type and
 * subtype, seq = time, count = source type, title = content, url = draft, size = unread,
 * offset = error, version = hi_msg, timestamp = last access, code = top).
 */
public class ThreadBuilder {

    /**
     * An empty thread with a peer, stamped now.
     */
    public static MessageInfo createThread(long chatId, int type) {
        long now = System.currentTimeMillis();
        MessageInfo thread = new MessageInfo();
        thread.setType(type);
        thread.setSendTime(chatId);
        thread.setExpireTime(0L);
        thread.setUpdateTime(0L);
        thread.setPriority((short) 0);
        thread.setLevel((short) 0);
        thread.setSeq(now);
        thread.setCount(0);
        thread.setTitle("");
        thread.setUrl("");
        thread.setStatus(4);
        thread.setSize(0L);
        thread.setOffset(0L);
        thread.setVersion(0);
        thread.setTimestamp(now);
        thread.setCode(0);
        return thread;
    }

    /**
     * The thread record of a message's chat, carrying the message as its last one.
     */
    public static MessageInfo fromMessage(ChatItem item) {
        MessageInfo thread = new MessageInfo();
        thread.setId(item.getThreadId());
        thread.setType(item.getChatType());
        thread.setSendTime(item.getChatId());
        thread.setExpireTime(item.getMsgId());
        thread.setUpdateTime(item.getFromId());
        thread.setPriority(item.getMsgType());
        thread.setLevel(item.getSubMsgType());
        thread.setSeq(item.getTimeStamp());
        thread.setCount(item.getSourceType());
        thread.setTitle(item.getContent());
        thread.setUrl("");
        thread.setStatus(item.getStatus());
        thread.setSize(shouldNotify(item) ? 1L : 0L);
        thread.setOffset(item.getStatus() == 3 || item.getStatus() == 19 ? 1L : 0L);
        thread.setVersion(0);
        thread.setTimestamp(0L);
        thread.setCode(0);
        return thread;
    }

    /**
     * A message counts as unread and raises a notification unless its chat is the one open now
     * or it was sent by the owner.
     */
    public static boolean shouldNotify(ChatItem item) {
        return !MessageInvoke.isCurrentChat(item) && item.isReceivedFromOther();
    }
}
