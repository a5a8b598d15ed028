/*
 * One shared store that routes chat reads and writes to MessageDao, GroupMessageStore and
 * ThreadDao. Methods that take an incoming int send 0 to MessageDao and 1 to GroupMessageStore,
 * and the query methods return null for any other value. Methods that take a ChatItem use
 * MessageDao when isIncoming() is true and GroupMessageStore otherwise. Every instance method
 * locks this instance, so calls never interleave, and saveMessage can call updateMessage under the
 * same reentrant lock.
 */
package com.renvanex.nb.chat.storage;

import com.renvanex.nb.chat.conversation.ChatEventPoster;
import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.state.MarkerState;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ChatStorage {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile ChatStorage instance;
    /**
     * Set only at the end of initialize, and read under the same lock.
     */
    private boolean initialized;

    static String cipherText = "1BNzeZYVRcdXQCF7bpo7zA==";

    public static ChatStorage getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (ChatStorage.class) {
                if (instance == null) {
                    instance = new ChatStorage();
                }
            }
        }

        return instance;
    }

    public synchronized long findThreadId(ChatItem message) {
        return ThreadDao.findThreadId(message);
    }

    public synchronized long insertThread(ThreadItem thread) {
        return ThreadDao.insertThread(thread);
    }

    public synchronized ChatItem findOldestMessage(long threadId,
                                                       int incoming) {
        if (incoming == 0) {
            return MessageDao.findOldestMessage(threadId);
        } else if (incoming == 1) {
            return GroupMessageStore.getEarliestMessage(threadId);
        }
        return null;
    }

    public synchronized ChatItem findMessageByTimestamp(long threadId,
                                                            int incoming, long timestamp) {
        if (incoming == 0) {
            return MessageDao.findMessageByTimestamp(threadId,
                    timestamp);
        } else if (incoming == 1) {
            return GroupMessageStore.findByThreadAndTimestamp(threadId, timestamp);
        }
        return null;
    }

    public synchronized String getLastNickName(long sender) {
        return GroupMessageStore.getLastNickName(sender);
    }

    public synchronized ArrayList listRecentMessages(
            long threadId, int limit, int incoming) {
        if (incoming == 0) {
            return MessageDao.listRecentMessages(threadId, limit);
        } else if (incoming == 1) {
            return GroupMessageStore.listRecentMessages(threadId, limit);
        }
        return null;
    }

    public synchronized ArrayList listMessagesBefore(
            ChatItem m, int limit) {
        if (m.isIncoming()) {
            return MessageDao.listMessagesBefore(m, limit);
        } else {
            return GroupMessageStore.listMessagesBefore(m, limit);
        }
    }

    public synchronized ChatItem findLatestMessage(long threadId,
                                                       int incoming) {
        if (incoming == 0) {
            return MessageDao.findLatestMessage(threadId);
        } else if (incoming == 1) {
            return GroupMessageStore.getLatestMessage(threadId);
        }
        return null;
    }

    /**
     * Order matters: pending message and thread states are reset first, the thread list is then
     * handed to ChatManager, a MarkerState event is posted, and only then is initialized set, so
     * the flag becomes true only after all these steps have run.
     */
    public void initialize() {
        synchronized (this) {
            MessageDao.resetPendingStatus();
            GroupMessageStore.fixPendingStatus();
            ThreadDao.resetThreadStatus();

            ChatManager.saveConversations(ThreadDao.listThreads());
            EventBus.getDefault().post(new MarkerState());
            initialized = true;
        }
    }

    public synchronized boolean saveMessage(ChatItem message) {
        boolean inserted = false;
        // A nonzero local id means the row already exists, so it is updated; for example, local id
        // 42 goes to updateMessage, while local id 0 is inserted.
        if (message.getLocalId() != 0) {
            inserted = updateMessage(message);
        } else {
            long id = 0;
            if (message.isIncoming()) {
                id = MessageDao.insertMessage(message);
            } else {
                id = GroupMessageStore.insertMessage(message);
            }

            // An id of 0 from the insert counts as failure: the message keeps local id 0 and false
            // is returned.
            if (id != 0) {
                inserted = true;
                message.setLocalId(id);
            }
        }

        return inserted;
    }

    public synchronized boolean updateThread(ThreadItem thread) {
        return ThreadDao.updateThread(thread);
    }

    public synchronized ThreadItem getThreadItem(long threadId,
                                                     int incoming) {
        if (incoming == 0) {
            return MessageDao.findLatestUserMessage(threadId);
        } else if (incoming == 1) {
            return GroupMessageStore.findLatestGroupThread(threadId);
        }
        return null;
    }

    public synchronized boolean updateMessage(ChatItem message) {
        boolean updated = false;

        if (message.isIncoming()) {
            updated = MessageDao.updateMessage(message);
        } else {
            updated = GroupMessageStore.updateMessage(message);
        }

        return updated;
    }

    public boolean isInitialized() {
        synchronized (this) {
            return initialized;
        }
    }

    public synchronized void markRead(long threadId, int incoming) {
        if (incoming == 0) {
            MessageDao.markThreadRead(threadId);
        } else if (incoming == 1) {
            GroupMessageStore.markThreadRead(threadId);
        }

        // The thread's unread count is cleared for any incoming value, even one that touches
        // neither message table.
        ThreadDao.clearUnreadCount(threadId);
    }

    public synchronized void deleteMessage(ChatItem message) {
        if (message.isIncoming()) {
            MessageDao.deleteMessage(message);
        } else {
            GroupMessageStore.deleteMessage(message);
        }
        // The remove event is posted after the delete call, whichever table was used.
        ChatEventPoster.postMessageRemoveEvent(message);
    }

    public synchronized void clearThreadMessages(long threadId,
                                                 int incoming) {
        if (incoming == 0) {
            MessageDao.deleteThreadMessages(threadId);
        } else if (incoming == 1) {
            GroupMessageStore.deleteThreadMessages(threadId);
        }
        // The thread row is deleted after its messages, and this happens for every incoming value.
        ThreadDao.deleteThread(threadId);
    }

    /**
     * Does the same deletes as clearThreadMessages, but keeps the thread row.
     */
    public synchronized void checkMessages(long from, int incoming) {
        if (incoming == 0) {
            MessageDao.deleteThreadMessages(from);
        } else if (incoming == 1) {
            GroupMessageStore.deleteThreadMessages(from);
        }
    }
}
