package com.renvanex.nb.chat.conversation;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.core.ThreadKey;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.chat.storage.ChatNotifier;
import com.renvanex.nb.chat.storage.ConversationFactory;

import java.util.ArrayList;

public class ChatManager {

    /**
     * Session keys, most recent first, each held at most once. Messages with outgoing code 1 are
     * held under key 0.
     */
    private static ArrayList recentSessionIds = new ArrayList();

    public static long countUnread(int peerId) {
        return ConversationCache.getInstance().getUnreadByType(peerId);
    }
    public static long countSessionUnread(long sessionKey, int peerId) {
        return ConversationCache.getInstance().findConversationId(sessionKey, peerId); //conversationId
    }
    public static ThreadItem getConversation(long sessionKey,int peerId, boolean createIfMissing) {
        return ConversationCache.getInstance().obtainConversation(sessionKey, peerId, createIfMissing);
    }
    public static ThreadItem getConversationByKey(long conversationKey, boolean createIfMissing) {
        return ConversationCache.getInstance().selectConversation(conversationKey, createIfMissing);
    }

    /**
     * Returns null and saves nothing when no thread matches the item.
     */
    public static ThreadItem updateConversation(ChatItem item) {//根据消息更新会话列表
        ThreadItem threadItem = ChatNotifier.getThreadItem(item.getThreadUid(),item.getOutgoingCode());
        ConversationCache cc = ConversationCache.getInstance();
        if(threadItem != null) {
            threadItem.setRole(cc.getTypeById(threadItem.getThreadId()));
            threadItem.setNickname(cc.getLastMessageText(item) );
            cc.saveConversation(threadItem); //update
        }

        return threadItem;
    }

    /**
     * Returns the most recent key unless it equals curSessionId, then the next key; gives -1 when
     * there is none. With [7, 3], current 7 gives 3 and current 5 gives 7. curSessionId must not
     * be null, because it is unboxed.
     */
    public static Long getNextRecentSessionId(Long curSessionId) {
        long rid = -1;
        if (recentSessionIds.size() > 0) {
            rid = (Long) recentSessionIds.get(0);
            if (rid == curSessionId) {
                rid = -1;
                if (recentSessionIds.size() > 1) {
                    rid = (Long) recentSessionIds.get(1);
                }
            }
        }
        return rid;
    }

    /**
     * 重点：
     * 先从数据库中查出联系人的记录
     * 然后从缓存中找出相同的覆盖
     * */
    public static ArrayList loadMessages(long  receiverId, int msgType, int limit) { //receiverId conversationKey

        ArrayList datas = new ArrayList();
        // A zero receiverId skips the query and yields an empty list.
        if (receiverId != 0L) {
            datas = ChatNotifier.listRecentMessages(receiverId, msgType, limit);
        }

        //缓存里找到相同的消息替换

        if(datas!=null) {
            // Each row equal to a cached message is swapped for the cached object, using the last
            // equal entry in the cache.
            for (int i = 0; i < datas.size(); i++) {
                ChatItem item = (ChatItem) datas.get(i);
                ChatItem findItem = MessageCache.getInstance().findMessage(item);
                if (findItem != null) {
                    datas.set(i, findItem);
                }
            }
        }
        // Null when the query returns null; otherwise the same length as the query result.
        return datas;
    }

    public static void clearConversationCache() {
        ConversationCache.getInstance().removeTemporary();
    }
    public static void removeSessionCache(long sessionKey) {
        MessageCache.getInstance().resetMessageStatus(sessionKey);
        ConversationCache.getInstance().resetUnread(sessionKey);
    }
    //消息调度
    public static void sendMessage(ChatItem item,int direction) {

        // A new loader per call, so its new-message flag starts false.
        MessageLoader loader = new MessageLoader();
        loader.load(item, direction);//加载消息列表
    }
    public static void notifyIfNeeded(ThreadItem threadItem) {
        // Nothing happens for a null item, for role 0, or while ChatController reports active.
        if (threadItem != null && threadItem.getRole() != 0) {
            if (!ChatController.isActive()) {
                ThreadKey tk = ChatController.getCurrentThread();
                if (tk == null || tk.threadId != threadItem.getLastMsgTime() || tk.threadType != threadItem.getThreadType()) {
                    ChatController.updateForeground(true);
                }
            }
        }
    }
    //保存一组会话
    public static void saveConversations(ArrayList threadItems) {
    	ConversationCache.getInstance().setConversations(threadItems);
    }
    /**
     * The result is used as a thread id in fillMessageFields.
     */
    public static long getMessageCount(ChatItem item) {
        return ConversationCache.getInstance().getOrCreateId(item);
    }
    public static void clearRecentSessions() {
        recentSessionIds.clear();
    }
    public static void removeRecentSession(long sessionKey) {
        // Removes by value. The long is boxed to Long, so the remove(Object) overload is chosen
        // rather than remove(int index).
        recentSessionIds.remove(sessionKey);
    }
    public static void setSessionRead(long sessionKey,int key) {
        ConversationCache.getInstance().removeConversation(sessionKey,key);
    }
    public static void updateSessionStatus(long sessionKey,int key) {
        ConversationCache.getInstance().moveToTop(sessionKey, key);
    }
    public static void fillMessageFields(ChatItem item) {//补充消息的其他字段

        if (item != null) {
            // Only items without a local id are filled; all others are left unchanged.
            if (item.getLocalId() == 0L) {
                if (ConversationFactory.isUnreadCandidate(item)) {
                    item.setSequence(1);
                } else {
                    item.setSequence(0);
                }
                // The thread id must be set before the key queries below, because they look up by
                // it.
                if (item.getThreadId() == 0L) {
                    item.setThreadId(getMessageCount(item));//设置会话Id...
                }
                if (item.getPrimaryKey() == 0L) {
                    if (item.isOtherMessage()) {
                        // Messages from the other side use their timestamp as primary key and
                        // continue the secondary count of the latest earlier message, so secondary
                        // 4 gives 5. With no earlier message, the secondary key is left as it is.
                        item.setPrimaryKey(item.getTimestamp());
                        ChatItem ochat = ChatNotifier.findMessageByTimestamp(item.getThreadId(),item.getOutgoingCode(),item.getTimestamp());
                        if(ochat!=null) {
                            item.setSecondaryKey(ochat.getSecondaryKey() + 1);
                        }
                    } else {
                        // Other messages reuse the last message's primary key and take the next
                        // secondary key. With no last message, both stay unchanged.
                        ChatItem ochat = ChatNotifier.findLatestMessage(item.getThreadId(), item.getOutgoingCode());
                        if (ochat != null) {
                            item.setPrimaryKey(ochat.getPrimaryKey());
                            item.setSecondaryKey(ochat.getSecondaryKey() + 1);
                        }
                    }
                }
            }
        }
    }
    
    public static long getSessionSeq(long sessionKey,int peerType) {
        return ConversationCache.getInstance().createConversation(sessionKey,peerType);
    }
    
    public static void saveMessage(ChatItem item) {
    	ConversationCache.getInstance().updateConversation(item);
    }
    
    public static void cacheMessage(ChatItem item) {
        MessageCache.getInstance().addMessage(item);
    }
    
    public static void uncacheMessage(ChatItem item) {
        MessageCache.getInstance().removeMessage(item);
    }
    
    public static ThreadItem getConversationOf(ChatItem item) {
    	return ConversationCache.getInstance().findLastMatch(item);
    }
    
    public static void markRecentSession(ChatItem item) {
        // The message is cached before its session moves to the front.
        cacheMessage(item);
        long sessionKey = item.getSenderId();
        if (item.getOutgoingCode() == 1) {
            sessionKey = 0;
        }
        if (recentSessionIds.size() > 0) {
            // The comparison is by value. If the key is already first, nothing changes; otherwise
            // its old entry is removed, so it appears once, at the front.
            if ((Long) recentSessionIds.get(0) != sessionKey) {
                recentSessionIds.remove(sessionKey);
                recentSessionIds.add(0, sessionKey);
            }
        } else {
            recentSessionIds.add(0, sessionKey);
        }
    }



}
