package com.renvanex.dp.chat.cache;

import android.os.Handler;
import android.os.Looper;

import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.database.ChatMessageStore;
import com.renvanex.dp.chat.database.GroupMessageProvider;
import com.renvanex.dp.chat.database.ThreadBuilder;
import com.renvanex.dp.chat.database.ThreadDao;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.nb.util.BadgeUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide cache of the server chat threads, kept alongside the threads table. Records use
 * the ThreadDao mapping (see ThreadBuilder): id = thread id, type = thread type, sendTime = peer,
 * size = unread, url = draft, version = role (hi_msg), code = top order. Lookups are linear scans
 * and every public method is synchronized on the instance.
 */
public class ThreadCacheManager {

    private static volatile ThreadCacheManager instance;

    private ArrayList threads = new ArrayList();

    public static ThreadCacheManager getInstance() {
        if (instance == null) {
            synchronized (ThreadCacheManager.class) {
                if (instance == null) {
                    instance = new ThreadCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Highest top order in the cache, 0 when empty, so the first pinned thread gets 1.
     */
    private int maxTopOrder() {
        int max = 0;
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t != null) {
                max = Math.max(t.getCode(), max);
            }
        }
        return max;
    }

    /**
     * The badge count reads this cache and the nearby chat's cache, so it is refreshed on the main
     * thread, outside this lock.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable badgeRefresher = new Runnable() {
        @Override
        public void run() {
            BadgeUtil.refreshBadge();
        }
    };

    /**
     * Writes nothing. It refreshes the launcher badge and tells the screens the threads changed.
     */
    private void saveAndNotify() {
        mainHandler.post(badgeRefresher);
        ChatEventPoster.postBatchEvent(new ArrayList(), new ArrayList(), 0);
    }

    /**
     * Deletes a thread's messages and its row.
     */
    private void deleteStoredThread(long threadId, int type) {
        if (type == 0) {
            ChatMessageStore.deleteThread(threadId);
        } else if (type == 1) {
            GroupMessageProvider.deleteThread(threadId);
        }
        ThreadDao.deleteThread(threadId);
    }

    /**
     * Role of a cached thread, 0 when no thread has this id.
     */
    public synchronized int getThreadTypeById(long threadId) {
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t.getId() == threadId) {
                return t.getVersion();
            }
        }
        return 0;
    }

    /**
     * Sum of the unread counts of the threads with this role.
     */
    public synchronized long getUnreadCountByType(int role) {
        long unread = 0;
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t.getVersion() == role) {
                unread += t.getSize();
            }
        }
        return unread;
    }

    /**
     * Thread id of a chat, 0 when it is not cached.
     */
    public synchronized long getThreadIdByKey(long chatId, int chatType) {
        MessageInfo t = findThreadByPeer(chatId, chatType);
        return t != null ? t.getId() : 0;
    }

    /**
     * Thread id of a message's chat, looked up in the cache, then in the table, else created.
     * A new thread goes to the front and the open chat room learns its id.
     */
    public synchronized long getThreadId(ChatItem item) {
        MessageInfo cached = findThreadByPeer(item.getChatId(), item.getChatType());
        if (cached != null) {
            return cached.getId();
        }
        long threadId = ThreadDao.getThreadId(item);
        if (threadId == 0) {
            MessageInfo t = ThreadBuilder.fromMessage(item);
            threadId = ThreadDao.createThread(t);
            t.setId(threadId);
            threads.add(0, t);
            ChatEventPoster.postStateEvent(t.getSendTime(), t.getType(), t.getId());
        }
        return threadId;
    }

    /**
     * The thread of a chat, created when missing. increase pins it above every other thread,
     * otherwise it is unpinned.
     */
    public synchronized MessageInfo getOrCreateThread(long chatId, int chatType, boolean increase) {
        MessageInfo thread = findThreadByPeer(chatId, chatType);
        if (thread == null) {
            thread = ThreadBuilder.createThread(chatId, chatType);
            thread.setId(ThreadDao.createThread(thread));
        }
        thread.setCode(increase ? maxTopOrder() + 1 : 0);
        saveThread(thread);
        return thread;
    }

    /**
     * Pins (increase) or unpins a cached thread by id. Returns null when it is not cached.
     */
    public synchronized MessageInfo updateOrder(long threadId, boolean increase) {
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t == null || t.getId() != threadId) {
                continue;
            }
            t.setCode(increase ? maxTopOrder() + 1 : 0);
            saveAndNotify();
            return t;
        }
        return null;
    }

    /**
     * Replaces the cached thread with the same id in place, or adds it at the front.
     */
    public synchronized void saveThread(MessageInfo thread) {
        boolean found = false;
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t.getId() == thread.getId()) {
                threads.set(i, thread);
                found = true;
                break;
            }
        }
        if (!found) {
            threads.add(0, thread);
        }
        saveAndNotify();
    }

    public synchronized void setThreadList(ArrayList list) {
        this.threads = list != null ? list : new ArrayList();
        saveAndNotify();
    }

    /**
     * Draft of the message's thread, "" when it is not cached.
     */
    public synchronized String getDraft(ChatItem item) {
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t.getId() == item.getThreadId()) {
                return t.getUrl();
            }
        }
        return "";
    }

    /**
     * Drops the threads with role 1, with their stored messages.
     */
    public synchronized void removeTypeOneThreads() {
        Iterator iter = threads.iterator();
        while (iter.hasNext()) {
            MessageInfo t = (MessageInfo) iter.next();
            if (t.getVersion() == 1) {
                deleteStoredThread(t.getId(), t.getType());
                iter.remove();
            }
        }
        saveAndNotify();
    }

    public synchronized void clearUnread(long threadId) {
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t.getId() == threadId) {
                t.setSize(0L);
                saveAndNotify();
                break;
            }
        }
    }

    /**
     * Removes a thread from the cache and the tables; an open chat room clears its list.
     */
    public synchronized void removeThread(long threadId, int type) {
        MessageInfo t = findThread(threadId, type);
        if (t != null) {
            threads.remove(t);
        }
        saveAndNotify();
        deleteStoredThread(threadId, type);
        ChatEventPoster.postCountEvent(threadId, type);
    }

    private MessageInfo findThread(long threadId, int type) {
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t.getId() == threadId && t.getType() == type) {
                return t;
            }
        }
        return null;
    }

    /**
     * Resets a cached thread to an empty one with the same id, peer, time, type, role and top
     * order, and stores it.
     */
    public synchronized void refreshThread(long threadId, int type) {
        MessageInfo c = null;
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t.getId() == threadId) {
                c = t;
                break;
            }
        }
        if (c != null) {
            MessageInfo tm = ThreadBuilder.createThread(c.getSendTime(), c.getType());
            tm.setId(c.getId());
            tm.setSeq(c.getSeq());
            tm.setVersion(c.getVersion());
            tm.setCode(c.getCode());
            saveThread(tm);
            ThreadDao.updateThread(tm);
        }
    }

    /**
     * Takes the stored summary of a message's chat into the cache and the table. Without a
     * stored message the cached thread is kept, emptied.
     */
    public synchronized void syncThread(ChatItem item) {
        MessageInfo c = null;
        MessageInfo temp = ChatDbFacade.queryThread(item.getChatId(), item.getChatType());
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t.getId() == item.getThreadId()) {
                c = t;
                break;
            }
        }
        if (temp == null && c != null) {
            temp = ThreadBuilder.createThread(c.getSendTime(), c.getType());
            temp.setId(c.getId());
            temp.setSeq(c.getSeq());
        }
        if (temp != null) {
            if (c != null) {
                temp.setVersion(c.getVersion());
                temp.setUrl(c.getUrl());
            }
            saveThread(temp);
            ThreadDao.updateThread(temp);
        }
    }

    /**
     * The cached thread of a message, never created; the last match wins.
     */
    public synchronized MessageInfo findLastThread(ChatItem item) {
        MessageInfo found = null;
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t.getId() == item.getThreadId()) {
                found = t;
            }
        }
        return found;
    }

    public synchronized MessageInfo findThreadByPeer(long peerId, int type) {
        for (int i = 0; i < threads.size(); i++) {
            MessageInfo t = (MessageInfo) threads.get(i);
            if (t.getSendTime() == peerId && t.getType() == type) {
                return t;
            }
        }
        return null;
    }
}
