/*
 * Keeps chat items in memory, grouped by thread id. Every public method is synchronized on the
 * instance, which getInstance creates lazily with double-checked locking on a volatile field.
 * Items are added and removed one at a time, and a thread's list is dropped as soon as it becomes
 * empty. Lookups compare items by equals, but only within the item's own thread.
 */
package com.renvanex.dp.chat.cache;

import com.renvanex.dp.chat.module.ChatItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息缓存
 */

public class ChatCacheManager {

    private volatile static ChatCacheManager instance;
    final String cacheTag = "ChatCacheManager";
    /**
     * Raw map whose keys are Long thread ids, autoboxed from getThreadId, and whose values are
     * ArrayLists of ChatItem.
     */
    HashMap messageMap = new HashMap();


    public ChatCacheManager() {
    }


    public static ChatCacheManager getInstance() {
        if (instance == null) {
            synchronized (ChatCacheManager.class) {
                // Checked again inside the lock, so two threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new ChatCacheManager();
                }
            }
        }
        return instance;
    }


    /**
     * 通过threadId查找到聊天item集合数据，map集合的存储类型为<线程id：集合聊天item>，
     * 将集合内所有item的未读值重置为0
     *
     * @param threadId
     */
    public synchronized void resetStates(long threadId) {
        // The long argument is autoboxed to Long, so it matches the keys that addMessage puts.
        ArrayList list = (ArrayList) messageMap.get(threadId);
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ChatItem item = (ChatItem) list.get(i);
                if (item != null) {
                    item.setUnRead(0);
                }
            }
        }
    }


    public synchronized void addMessage(ChatItem item) {
        long threadId = item.getThreadId();
        ArrayList list = (ArrayList) this.messageMap.get(threadId);
        if (list == null) {
            list = new ArrayList();
            this.messageMap.put(threadId, list);
        }
        // No duplicate check is made, so adding the same item twice stores it twice.
        list.add(item);
    }


    public synchronized void removeMessage(ChatItem item) {
        long threadId = item.getThreadId();
        ArrayList list = (ArrayList) this.messageMap.get(threadId);
        if (list != null) {
            // ArrayList.remove(Object) takes out only the first element equal to the item.
            list.remove(item);
            if (list.size() == 0) {
                this.messageMap.remove(threadId);
            }
        }
    }

    /**
     * 查找保存的消息
     *
     * @param item 缓存内查找的消息
     * @return 返回查找到的消息item
     */
    public synchronized ChatItem findMessage(ChatItem item) {
        ChatItem result = null;
        long threadId = item.getThreadId();
        ArrayList list = (ArrayList) this.messageMap.get(threadId);
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                ChatItem target = (ChatItem) list.get(i);
                // The loop has no break, so when several cached items are equal, the last one
                // found is returned.
                if (target.equals(item)) {
                    result = target;
                }
            }
        }
        return result;
    }

}
