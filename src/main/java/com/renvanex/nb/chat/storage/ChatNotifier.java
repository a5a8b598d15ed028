/*
 * Static entry points to chat storage: each method passes its arguments to the ChatStorage
 * singleton and returns its result, so callers need no instance and every call runs under
 * ChatStorage's lock. Where an incoming int is taken, ChatStorage sends 0 to MessageDao and 1 to
 * GroupMessageStore.
 */
package com.renvanex.nb.chat.storage;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;

import java.util.ArrayList;

public class ChatNotifier {

    public static long findThreadId(ChatItem message) {
        return ChatStorage.getInstance().findThreadId(message);
    }

    public static long insertThread(ThreadItem thread) {
        return ChatStorage.getInstance().insertThread(thread);
    }

    public static ChatItem findOldestMessage(long threadId, int incoming) {
        return ChatStorage.getInstance().findOldestMessage(threadId,
                incoming);
    }

    public static ChatItem findMessageByTimestamp(long threadId,
                                                  int incoming, long timestamp) {
        return ChatStorage.getInstance()
                .findMessageByTimestamp(threadId, incoming, timestamp);
    }

    public static String getLastNickName(long senderId) {
        return ChatStorage.getInstance().getLastNickName(senderId);
    }

    /**
     * Returns a raw ArrayList as ChatStorage gives it; the result is null when incoming is neither
     * 0 nor 1.
     */
    public static ArrayList listRecentMessages(long threadId, int limit,
                                               int incoming) {
        return ChatStorage.getInstance().listRecentMessages(threadId, limit,
                incoming);
    }

    /**
     * Here m's isIncoming flag, not an incoming argument, picks the store.
     */
    public static ArrayList listMessagesBefore(ChatItem m, int limit) {
        return ChatStorage.getInstance().listMessagesBefore(m, limit);
    }

    /**
     * isInitialized reports true only after this has run, because ChatStorage sets its flag at the
     * end of the call.
     */
    public static void initialize() {
        ChatStorage.getInstance().initialize();
    }

    public static ChatItem findLatestMessage(long threadId,
                                             int incoming) {
        return ChatStorage.getInstance().findLatestMessage(threadId,
                incoming);
    }

    public static boolean isInitialized() {
        return ChatStorage.getInstance().isInitialized();
    }

    public static boolean saveMessage(ChatItem message) {
        return ChatStorage.getInstance().saveMessage(message);
    }

    public static boolean updateThread(ThreadItem thread) {
        // The only null check in this class; the other methods pass null straight to ChatStorage.
        if (thread == null) {
            return false;
        }
        return ChatStorage.getInstance().updateThread(thread);
    }

    public static ThreadItem getThreadItem(long threadId,
                                           int incoming) {
        return ChatStorage.getInstance().getThreadItem(threadId, incoming);
    }

    public static boolean updateMessage(ChatItem message) {
        return ChatStorage.getInstance().updateMessage(message);
    }

    public static void markRead(long threadId, int incoming) {
        ChatStorage.getInstance().markRead(threadId, incoming);
    }

    public static void deleteMessage(ChatItem message) {
        ChatStorage.getInstance().deleteMessage(message);
    }

    public static void clearThreadMessages(long threadId,
                                           int incoming) {
        ChatStorage.getInstance().clearThreadMessages(threadId, incoming);
    }

    /**
     * Forwards to ChatStorage.checkMessages, which deletes the thread's messages and keeps its
     * thread row.
     */
    public static void checkMessages(long from, int incoming) {
        ChatStorage.getInstance().checkMessages(from, incoming);
    }
}
