/*
 * Loads the page of messages that ends at a given message and posts it as a ChatListEvent,
 * fetching remote content first when needed. loadChat queries the page and sets hasUnsent. If any
 * item reports isRecalled in a group chat, it registers an OfflineMsgContentControl with those msg
 * ids and waits. onContentLoaded merges the returned content into the page, posts it and
 * dispatches a ChatItemTask for each merged item; onContentFailed reloads and posts the page
 * without remote content. Every path ends in cancelTask, and the fields carry state from loadChat
 * to the callbacks, so each loader serves a single load.
 */
package com.renvanex.dp.chat.cache;

import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.message.ChatMessageInfo;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatItemTask;
import com.renvanex.dp.chat.module.TimedMessage;
import com.renvanex.dp.chat.module.offline.OfflineContentCallback;
import com.renvanex.dp.chat.module.offline.control.OfflineMsgContentControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 加载会话消息，并按需补全离线消息内容
 */
public class ChatMessageLoader implements OfflineContentCallback {

    /**
     * State of the current load, set by loadChat and read back in the offline-content callbacks.
     */
    private ArrayList messageList;
    private long chatId;
    private int chatType;
    private ChatItem currentMessage;
    private OfflineMsgContentControl pendingTask;
    private boolean hasUnsent;


    /**
     * Returns true as soon as one non-null item reports isRecalled; a null or empty list gives
     * false.
     */
    private boolean hasUnread(ArrayList chatList) {
        boolean result = false;
        if (chatList == null || chatList.size() == 0) {
            return result;
        }
        Iterator iterator = chatList.iterator();
        while (iterator.hasNext()) {
            ChatItem item = (ChatItem) iterator.next();
            if (item != null && item.isRecalled()) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Collects, in list order and boxed as Longs, the msg ids of the same items that hasUnread
     * detects; the list becomes the request value under this chat id.
     */
    private ArrayList collectUnreadIds(ArrayList chatList) {
        ArrayList list = new ArrayList();
        if (chatList == null || chatList.size() == 0) {
            return list;
        }
        Iterator iterator = chatList.iterator();
        while (iterator.hasNext()) {
            ChatItem item = (ChatItem) iterator.next();
            if (item != null && item.isRecalled()) {
                long msgId = item.getMsgId();
                list.add(msgId);
            }
        }
        return list;
    }

    /**
     * Used when offline content fails. It reloads the same page ending at the current message and
     * posts it without offline content.
     */
    private void syncMessages() {
        this.messageList = ChatDbFacade.queryMessagesBefore(this.currentMessage, this.chatType);
        ChatItem first = null;
        if (this.messageList != null && this.messageList.size() > 0) {
            first = (ChatItem) this.messageList.get(0);
        }
        this.hasUnsent = false;
        ChatItem last = ChatDbFacade.queryMessage(this.currentMessage.getThreadId(), this.currentMessage.getChatType());
        // hasUnsent is true when the first loaded message is not the oldest one in the thread,
        // so more history can be pulled.
        if (last != null && first != null && !first.equals(last)) {
            this.hasUnsent = true;
        }
        ChatEventPoster.postLoadEvent(this.currentMessage, this.chatType, this.messageList, this.hasUnsent);
        // The failed request is unregistered after the fallback page has been posted.
        cancelTask();
    }

    private void mergeRemote(ArrayList theMessageList) {
        // Null content for this chat ends the load without posting any ChatListEvent.
        if (theMessageList == null) {
            cancelTask();
            return;
        }
        ArrayList list = new ArrayList();
        outer:
        for (int i = 0; i < this.messageList.size(); i++) {
            //遍历角标对应消息item
            ChatItem item = (ChatItem) this.messageList.get(i);
            if (item == null) {
                continue;
            }
            //在离线内容中查找与该消息id对应的记录，找不到则跳过
            Iterator remoteIterator = theMessageList.iterator();
            ChatMessageInfo msg;
            do {
                if (!remoteIterator.hasNext()) {
                    continue outer;
                }
                msg = (ChatMessageInfo) remoteIterator.next();
            } while (msg == null || msg.receiverId != item.getMsgId());
            //设置离线聊天信息内容到item
            if (!item.isPrivateChat()) {
                TimedMessage message = new TimedMessage(this.chatId, msg);
                message.setRowId(item.getRowId());
                message.setThreadId(item.getThreadId());
                message.setUnRead(item.getUnRead());
                message.setOrder1(item.getOrder1());
                message.setOrder2(item.getOrder2());
                message.setStatus(item.getStatus());
                item = message;
            }
            //添加需要更新item消息集合
            list.add(item);
            this.messageList.set(i, item);
        }
        // The page is posted first; the merged items are dispatched as ChatItemTasks with true
        // only after that.
        ChatEventPoster.postLoadEvent(this.currentMessage, this.chatType, this.messageList, this.hasUnsent);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ChatItem next = (ChatItem) iterator.next();
            new ChatItemTask(next, true).dispatch();
        }
        cancelTask();
    }

    /**
     * The field is cleared after unregistering, so a second call does nothing.
     */
    public void cancelTask() {
        if (this.pendingTask != null) {
            this.pendingTask.unregister();
            this.pendingTask = null;
        }
    }

    /**
     * 加载指定消息所在会话的消息，需要时请求离线消息内容
     * @param item
     * @param chatType
     */
    public void loadChat(ChatItem item, int chatType) {
        // A null item or chatType 0 returns without posting any event.
        if (item == null || chatType == 0) {
        } else {
            this.currentMessage = item;
            this.chatType = chatType;
            this.chatId = item.getChatId();

            this.messageList = ChatDbFacade.queryMessagesBefore(this.currentMessage, this.chatType);

            ChatItem first = null;
            if (this.messageList != null && this.messageList.size() > 0) {
                first = (ChatItem) this.messageList.get(0);
            }
            ChatItem last = ChatDbFacade.queryMessage(this.currentMessage.getThreadId(), this.currentMessage.getChatType());
            //如果两条数据都不为空且不是同一个item，则hasUnsent赋为true
            if (last != null && first != null && !first.equals(last)) {
                this.hasUnsent = true;
            }


            if (hasUnread(this.messageList)) {
                // Offline content is requested only for group chats. For them the list is posted
                // later from the callback; other chats post it now.
                if (item.isGroupChat()) {
                    HashMap map = new HashMap();
                    // The request maps this chat id to the recalled items' msg ids;
                    // onContentLoaded reads the result back under the same chat id.
                    map.put(this.chatId, this.collectUnreadIds(this.messageList));
                    this.pendingTask = new OfflineMsgContentControl(this);
                    // The page is not posted here, so pendingTask stays registered until one of
                    // the callbacks runs.
                    this.pendingTask.resume(map);
                } else {
                    ChatEventPoster.postLoadEvent(this.currentMessage, this.chatType, this.messageList, this.hasUnsent);
                    cancelTask();
                }
            } else {
                ChatEventPoster.postLoadEvent(this.currentMessage, this.chatType, this.messageList, this.hasUnsent);
                cancelTask();
            }
        }
    }

    /**
     * 离线消息内容返回时回调
     * @param result
     * @param messageMap
     */
    @Override
    public void onContentLoaded(HashMap result, HashMap messageMap) {
        // A null map ends the load without posting an event.
        if (messageMap == null) {
            cancelTask();
        } else {
            // chatId is autoboxed to Long, matching the key used when the request was built.
            this.mergeRemote((ArrayList) messageMap.get(this.chatId));
        }
    }

    @Override
    public void onContentFailed() {
        // On failure the page is queried again and posted with no remote content.
        this.syncMessages();
    }
}
