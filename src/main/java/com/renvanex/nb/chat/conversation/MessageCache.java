/*
 * Keeps an in-memory list of chat items for each thread id, reached through a lazily created
 * shared instance. Every method that touches the map is synchronized on the instance, so adds,
 * removals, lookups and resets from different threads do not interleave. A thread's entry exists
 * only while its list holds at least one item, because adding creates the list and removing the
 * last item deletes the key.
 */
package com.renvanex.nb.chat.conversation;

import com.renvanex.nb.chat.core.ChatItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分组缓存默认的消息列表
 * hashMap---<arrayList>
 */
public class  MessageCache {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MessageCache instance;
    final String keyValue = "0BedyCcLI/Lu4PwPzBAO9OYoswFzhLZQ";
    /**
     * Maps a boxed long thread id to an ArrayList of ChatItem in insertion order.
     */
    HashMap messagesBySession;

    public MessageCache() {
        this.messagesBySession = new HashMap();
    }

    public static MessageCache getInstance() {
        if (MessageCache.instance == null) {
            synchronized (MessageCache.class) {
                if (MessageCache.instance == null) {
                    MessageCache.instance = new MessageCache();
                }
            }
        }
        return MessageCache.instance;
    }

    /**
     * Sets the sequence to 0 on every non-null item of the thread; an unknown key does nothing.
     */
    public synchronized void resetMessageStatus(long sessionKey) {
        ArrayList al = (ArrayList) this.messagesBySession.get(sessionKey);
        if (al != null) {
            for (int i = 0; i < al.size(); i++ ) {
                ChatItem item = (ChatItem) al.get(i);
                if (item != null) {
                    item.setSequence(0);
                }
            }
        }
    }

    public synchronized void addMessage(ChatItem item) {
        long sessionKey = item.getThreadId();
        ArrayList ar = (ArrayList) this.messagesBySession.get(sessionKey);
        if (ar == null) {
            ar = new ArrayList();
        }
        ar.add(item);
        // The put is needed for a newly created list; for an existing list it stores the same list
        // again.
        this.messagesBySession.put(sessionKey,ar);
    }
    public synchronized void removeMessage(ChatItem item) {
        long sessionKey = item.getThreadId();
        ArrayList ar = (ArrayList) this.messagesBySession.get(sessionKey);
        if (ar != null) {
            // remove matches by equals and drops only the first matching item.
            ar.remove(item);
            if (ar.size() == 0) {
                this.messagesBySession.remove(sessionKey);
            }
        }
    }
    /**
     * Matches by equals rather than identity and returns the cached object, which may differ from
     * the argument. Returns null if the thread has no list or nothing matches.
     */
    public synchronized ChatItem findMessage(ChatItem item) {
        ChatItem findItem = null;
        long sessionKey = item.getThreadId();
        ArrayList ar = (ArrayList) this.messagesBySession.get(sessionKey);
        if (ar != null) {
            // 取最后一条相同的消息
            for (int i = 0; i < ar.size(); i++ ) {
                ChatItem o = (ChatItem) ar.get(i);
                if (o.equals(item)) {//消息若相同
                    findItem = o;
                }
            }
        }
        return findItem;
    }
}
