/*
 * Static entry point that the chat code uses in place of the caches and database: most methods
 * forward to ThreadCacheManager, ChatCacheManager, ChatDbFacade or ChatMessageLoader. It also owns
 * recentChatIds, a static list of group ids with the most recent at index 0, which moveToRecent
 * and removeRecentChat maintain and findNextRecentChat reads. fillMessageDetails completes a
 * message that has not been stored yet, before it is saved. loadMessages swaps database rows for
 * cached instances, so changes made to cached items show in the lists it returns.
 */
package com.renvanex.dp.chat.cache;

import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.database.ThreadBuilder;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;

import java.util.ArrayList;

public class ChatFacade {
    /**
     * 按会话类型获取未读计数
     * @param type 会话类型
     */
    public static long getCountById(int type) {
        // Forwards to the thread cache; the count comes only from its in-memory state for that
        // type.
        long typeCount = ThreadCacheManager.getInstance().getUnreadCountByType(type);
        return typeCount;
    }

    /**
     * 获取当前会话的thread id值
     * @param chatId 联系人id
     * @param chatType 联系人类型
     * @return long id
     */
    public static long getCountByChat(long chatId, int chatType) {
        long threadId = ThreadCacheManager.getInstance().getThreadIdByKey(chatId, chatType);
        return threadId;
    }

    /**
     * 获取会话信息，isCreate为true时允许创建
     * @param chatId
     * @param chatType
     * @param isCreate
     * @return
     */
    public static MessageInfo getSession(long chatId, int chatType, boolean isCreate) {
        MessageInfo message = ThreadCacheManager.getInstance().getOrCreateThread(chatId, chatType, isCreate);
        return message;
    }

    /**
     * 根据id获取会话信息
     * @param chatId
     * @param isCreate
     * @return
     */
    public static MessageInfo getSessionByChat(long chatId, boolean isCreate) {
        MessageInfo message = ThreadCacheManager.getInstance().updateOrder(chatId, isCreate);
        return message;
    }

    /**
     * 保存当前的聊天信息所属的会话
     * @param item 对应的聊天item信息
     * @return 数据库中的会话记录，不存在时为null
     */
    public static MessageInfo saveMessage(ChatItem item) {

        //获取数据库会话表(Thread)的记录
        MessageInfo thread = ChatDbFacade.queryThread(item.getChatId(), item.getChatType());
        ThreadCacheManager cacheManager = ThreadCacheManager.getInstance();
        //如果当前数据库会话表记录不为空
        if (thread != null) {
            // Before saving, the thread's version is set to the type the cache holds for its id,
            // and its url to the draft the cache returns for this item.
            thread.setVersion(cacheManager.getThreadTypeById(thread.getId()));
            thread.setUrl(cacheManager.getDraft(item));
            //保存会话
            cacheManager.saveThread(thread);
        }
        // When the database has no thread for this chat id and type, nothing is saved and null is
        // returned.
        return thread;
    }

    /**
     * 设置当前会话列表
     * @param list
     */
    public static void updateMessages(ArrayList list) {
        ThreadCacheManager.getInstance().setThreadList(list);
    }

    /**
     * 加载指定消息所在会话的消息
     * @param item
     * @param chatType
     */
    public static void sendMessage(ChatItem item, int chatType) {
        // A new loader is made on each call; it posts a ChatListEvent either at once or later from
        // its offline-content callback.
        new ChatMessageLoader().loadChat(item, chatType);
    }

    /**
     * 保存最近会话id的list集合，索引0为最近的会话
     */
    private static ArrayList recentChatIds = new ArrayList();
    /**
     * 返回最近会话中第一个不等于groupId的id，没有则返回-1
     * @param type
     * @param groupId
     * @return
     */
    public static Long findNextRecentChat(int type, Long groupId) {
        // Only index 0 is compared with groupId. Examples: [7, 9] with 7 gives 9; [7] with 7 gives
        // -1; [9, 7] with 7 gives 9; an empty list gives -1.
        long peerGroupId = 0;
        if (recentChatIds.size() > 0) {
            peerGroupId = (long) recentChatIds.get(0);
            // groupId is unboxed here, so a null groupId throws NullPointerException when the list
            // is not empty.
            if (peerGroupId == groupId) {
                if (recentChatIds.size() > 1) {
                    peerGroupId = (long) recentChatIds.get(1);
                } else {
                    peerGroupId = -1;
                }
            }
        } else {
            peerGroupId = -1;
        }
        return peerGroupId;
    }

    /**
     * 移除最近聊天
     * @param type
     * @param targetId
     */
    public static void removeRecentChat(int type, long targetId) {
        // targetId is boxed to Long, so this calls remove(Object) and deletes the first equal id
        // rather than an index; an absent id changes nothing.
        recentChatIds.remove(targetId);
    }

    /**
     * 重置会话中缓存消息的未读状态并清除会话未读
     * @param session
     */
    public static void deleteChat(long session){
        // Cached items of the thread are marked read first, then the thread's unread count is
        // cleared in the thread cache.
        ChatCacheManager.getInstance().resetStates(session);
        ThreadCacheManager.getInstance().clearUnread(session);
    }

    /**
     * 加载会话的消息，已缓存的消息用缓存中的对象替换
     * @param session 会话session id
     * @param chatType 聊天类型
     * @param whereIndex
     * @return
     */
    public static ArrayList loadMessages(long session, int chatType, int whereIndex) {
        ArrayList chatList = new ArrayList();
        // Session 0 skips the query and returns an empty list; a null result from the database is
        // returned as null.
        if (session != 0) {
            chatList = ChatDbFacade.queryMessages(session, chatType, whereIndex);
        }
        if (chatList != null) {
            for (int i = 0; i < chatList.size(); i++) {
                ChatItem item = (ChatItem) chatList.get(i);
                // A cached copy found by equals in the same thread replaces the row, so the caller
                // gets the same object that other code updates.
                item = ChatCacheManager.getInstance().findMessage(item);
                if (item != null) {
                    chatList.set(i, item);
                }
            }
        }
        return chatList;
    }

    /**
     * 清除会话缓存
     */
    public static void clearSessionCache() {
        ThreadCacheManager.getInstance().removeTypeOneThreads();
    }

    /**
     * 清除最近聊天数据
     */
    public static void clearRecentChats() {
        recentChatIds.clear();
    }

    /**
     * 从会话缓存中移除指定会话
     * @param id 对应的会话id
     * @param type 对象的类型
     */
    public static void markRead(long id, int type) {
        ThreadCacheManager.getInstance().removeThread(id, type);
    }

    /**
     * 刷新指定会话
     * @param id 对应的会话id
     * @param type 对应type字段
     */
    public static void markUnread(long id, int type) {
        ThreadCacheManager.getInstance().refreshThread(id, type);
    }

    /**
     * 获取消息所属会话的id
     * @param item
     * @return 会话id
     */
    public static long getMessageId(ChatItem item) {
        long messageId = ThreadCacheManager.getInstance().getThreadId(item);
        return messageId;
    }

    /**
     * 为未入库的消息补全未读状态、会话id和排序字段
     * @param item
     */
    public static void fillMessageDetails(ChatItem item) {
        if (item != null) {
            //只处理未入库的消息
            if (item.getRowId() == 0) {
                // The initial unread flag is 1 when shouldNotify is true and 0 otherwise; a stored
                // copy found below overrides it.
                if (ThreadBuilder.shouldNotify(item)) {
                    item.setUnRead(1);
                } else {
                    item.setUnRead(0);
                }
                //如果消息id不等于0，则查找数据库保存的消息
                if (item.getMsgId() != 0) {
                    // If a stored copy exists for this chat id, msg id and type, its row id,
                    // thread id, unread flag and order fields are copied, so a message that was
                    // already saved keeps its stored place.
                    ChatItem queryMessage = ChatDbFacade.queryMessageByPeer(item.getChatId(), item.getMsgId(), item.getChatType());
                    if (queryMessage != null) {
                        //设置记录的id
                        item.setRowId(queryMessage.getRowId());
                        //设置threadId
                        item.setThreadId(queryMessage.getThreadId());
                        //设置未读标志
                        item.setUnRead(queryMessage.getUnRead());
                        item.setOrder1(queryMessage.getOrder1());
                        item.setOrder2(queryMessage.getOrder2());
                    }
                }
                //如果会话id等于0，则获取所属会话的id
                if (item.getThreadId() == 0) {
                    // Runs only when neither the item nor a stored copy supplied a thread id.
                    item.setThreadId(getMessageId(item));
                }
                //如果排序字段未设置，则根据已有消息计算
                if (item.getOrder1() == 0) {
                    //是否是接收的消息
                    if (item.isReceivedFromOther()) {
                        // A received message sorts by its own timestamp; if queryMessageByKey
                        // returns a message for that thread, type and timestamp, order2 is that
                        // message's order2 + 1, for example 3 becomes 4, so it sorts after it.
                        item.setOrder1(item.getTimeStamp());
                        ChatItem chatItem = ChatDbFacade.queryMessageByKey(item.getThreadId(), item.getChatType(), item.getTimeStamp());
                        if (chatItem != null) {
                            item.setOrder2(chatItem.getOrder2() + 1);
                        }
                    } else {
                        //如果不是接收的消息
                        ChatItem queryLatestMessage = ChatDbFacade.queryLatestMessage(item.getThreadId(), item.getChatType());
                        if (queryLatestMessage != null) {
                            item.setOrder1(queryLatestMessage.getOrder1());
                            item.setOrder2(queryLatestMessage.getOrder2() + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据会话对象查找会话数据
     * @param session
     * @param chatType
     * @return
     */
    public static MessageInfo getSessionState(long session, int chatType) {
        MessageInfo threadByPeer = ThreadCacheManager.getInstance().findThreadByPeer(session, chatType);
        return threadByPeer;
    }

    /**
     * 用消息更新所属会话
     * @param item
     */
    public static void updateMessage(ChatItem item) {
        ThreadCacheManager.getInstance().syncThread(item);
    }

    /**
     * 添加缓存一条消息
     * @param item
     */
    public static void cacheMessage(ChatItem item) {
        ChatCacheManager.getInstance().addMessage(item);
    }

    /**
     * 移除一条缓存消息
     * @param item
     */
    public static void uncacheMessage(ChatItem item) {
        ChatCacheManager.getInstance().removeMessage(item);
    }

    /**
     * 获取消息所属的会话
     * @param item
     * @return 会话信息
     */
    public static MessageInfo getSessionOf(ChatItem item) {
        MessageInfo lastThread = ThreadCacheManager.getInstance().findLastThread(item);
        return lastThread;
    }

    /**
     * 验证消息
     * @param item
     * @return
     */
    public static boolean isValidMessage(ChatItem item) {
        boolean isValid = false;
        if (item != null) {
            // A null item returns false without querying the database.
            isValid = ChatDbFacade.checkMessage(item);
        }
        return isValid;
    }

    /**
     * 缓存消息并把其会话移到recentChatIds集合的最前面
     * @param item
     */
    public static void moveToRecent(ChatItem item) {
        // The message is cached on every call, even when its group is already first in the list.
        cacheMessage(item);
        //如果集合不为空且索引0不是该会话，则先删除再放到索引0位置
        long peerId = item.getGroupId();
        int size = recentChatIds.size();
        long topSession;
        if (size > 0) {
            //获取集合的0索引
            topSession = (long) recentChatIds.get(0);
            // Examples: [5, 8, 3] with group 3 becomes [3, 5, 8]; with group 5 nothing changes; a
            // new group 9 gives [9, 5, 8, 3].
            if (topSession != peerId) {
                // peerId is boxed to Long, so the id is removed by value, not by index.
                recentChatIds.remove(peerId);
                //放到0索引
                recentChatIds.add(0, peerId);
            }
        } else {
            //如果集合为空，直接将peerId放到0索引
            recentChatIds.add(0, peerId);
        }
    }

}
