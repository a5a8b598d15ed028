package com.renvanex.dp.chat.database;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;

import java.util.ArrayList;

/**
 * Static entry to the chat stores. type 0 (private chat) goes to ChatMessageStore, 1 (group) to
 * GroupMessageProvider; other types find nothing. Every call holds the class lock, so store calls
 * from different threads never interleave.
 */
public class ChatDbFacade {

    /**
     * Per-user start: statuses left pending by the last run become failed or sent, then the
     * thread cache is loaded from the threads table.
     */
    public static void clearAll() {
        ArrayList threads;
        synchronized (ChatDbFacade.class) {
            ChatMessageStore.resetChatStatus();
            GroupMessageProvider.initChatItems();
            ThreadDao.resetStatuses();
            threads = ThreadDao.loadThreads();
        }
        // Outside the lock: the thread cache calls back into this class under its own lock.
        ChatFacade.updateMessages(threads);
    }

    public static synchronized boolean updateThread(MessageInfo thread) {
        return ThreadDao.updateThread(thread);
    }

    public static synchronized boolean saveRecord(MessageInfo thread) {
        return ThreadDao.updateThread(thread);
    }

    /**
     * Saves one message: rowId 0 inserts it and stores the new row id in the item, otherwise the
     * stored row is updated. An insert giving 0 (already stored or failed) returns false.
     */
    public static synchronized boolean updateMessage(ChatItem item) {
        if (item.getRowId() != 0) {
            return item.isPrivateChat() ? ChatMessageStore.updateChatItem(item)
                    : GroupMessageProvider.updateChatItem(item);
        }
        long rowId = item.isPrivateChat() ? ChatMessageStore.saveChatItem(item)
                : GroupMessageProvider.insertChatItem(item);
        if (rowId > 0) {
            item.setRowId(rowId);
            return true;
        }
        return false;
    }

    /**
     * Same as updateMessage (the send and receive steps call it under this name).
     */
    public static synchronized boolean removeMessage(ChatItem item) {
        return updateMessage(item);
    }

    public static synchronized boolean saveMessages(ArrayList items, int type) {
        if (type == 0) {
            return ChatMessageStore.saveChatItems(items);
        } else if (type == 1) {
            return GroupMessageProvider.insertChatItems(items);
        }
        return false;
    }

    /**
     * Deletes the message row and tells the chat room to drop it from its list.
     */
    public static synchronized boolean markMessageRead(ChatItem item) {
        boolean deleted = item.isPrivateChat() ? ChatMessageStore.deleteChatItem(item)
                : GroupMessageProvider.deleteChatItem(item);
        ChatEventPoster.postUpdateEvent(item);
        return deleted;
    }

    /**
     * Marks every message of the thread read, then clears the thread's unread count.
     */
    public static synchronized void deleteThread(long threadId, int type) {
        if (type == 0) {
            ChatMessageStore.setThreadRead(threadId);
        } else if (type == 1) {
            GroupMessageProvider.setThreadRead(threadId);
        }
        ThreadDao.markRead(threadId);
    }

    /**
     * Marks the messages received from peerId up to msgId read.
     */
    public static synchronized boolean hasMessage(long peerId, long msgId) {
        return ChatMessageStore.markChatRead(peerId, msgId);
    }

    public static synchronized boolean checkMessage(ChatItem item) {
        return item.isPrivateChat() ? ChatMessageStore.isChatExist(item)
                : GroupMessageProvider.isChatExist(item);
    }

    /**
     * Thread summary built from the newest message with the peer (type 0) or in the group (1).
     */
    public static synchronized MessageInfo queryThread(long chatId, int type) {
        if (type == 0) {
            return ChatMessageStore.getUnreadSummary(chatId);
        } else if (type == 1) {
            return GroupMessageProvider.getLastGroupItem(chatId);
        }
        return null;
    }

    /**
     * The message a read receipt is sent for: the newest unread one of a private thread, the
     * newest one of a group thread.
     */
    public static synchronized ChatItem queryGroupMessage(long threadId, int type) {
        if (type == 0) {
            return ChatMessageStore.getUnreadChatItem(threadId);
        } else if (type == 1) {
            return GroupMessageProvider.getLatestChatItem(threadId);
        }
        return null;
    }

    public static synchronized ChatItem queryMessageByPeer(long chatId, long msgId, int type) {
        if (type == 0) {
            return ChatMessageStore.getChatItemByMsgId(msgId);
        } else if (type == 1) {
            return GroupMessageProvider.getChatItemByMsgId(chatId, msgId);
        }
        return null;
    }

    public static synchronized ChatItem queryLatestMessage(long threadId, int type) {
        if (type == 0) {
            return ChatMessageStore.getLastChatItem(threadId);
        } else if (type == 1) {
            return GroupMessageProvider.getLatestChatItem(threadId);
        }
        return null;
    }

    public static synchronized ChatItem queryMessageByKey(long threadId, int type, long timestamp) {
        if (type == 0) {
            return ChatMessageStore.getLastChatItemAtTime(threadId, timestamp);
        } else if (type == 1) {
            return GroupMessageProvider.getChatItemByTime(threadId, timestamp);
        }
        return null;
    }

    /**
     * The oldest message of the thread.
     */
    public static synchronized ChatItem queryMessage(long threadId, int type) {
        if (type == 0) {
            return ChatMessageStore.getFirstChatItem(threadId);
        } else if (type == 1) {
            return GroupMessageProvider.getFirstChatItem(threadId);
        }
        return null;
    }

    /**
     * The newest count messages of the thread, oldest first.
     */
    public static synchronized ArrayList queryMessages(long threadId, int type, int count) {
        if (type == 0) {
            return ChatMessageStore.getRecentChatItems(threadId, count);
        } else if (type == 1) {
            return GroupMessageProvider.getRecentChatItems(threadId, count);
        }
        return null;
    }

    /**
     * Up to count messages ending with item, oldest first.
     */
    public static synchronized ArrayList queryMessagesBefore(ChatItem item, int count) {
        return item.isPrivateChat() ? ChatMessageStore.getChatItemsBefore(item, count)
                : GroupMessageProvider.getChatItemsBefore(item, count);
    }
}
