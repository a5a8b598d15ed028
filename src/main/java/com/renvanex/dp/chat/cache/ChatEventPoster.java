/*
 * Static helpers that wrap chat data in event objects and post them on the default greenrobot
 * EventBus, with one event type per method. Each call builds a new event, copies its arguments
 * into the event's setters and posts it to the subscribers registered for that type. Subscribers
 * using the default thread mode run on the caller's thread before post returns. Method names do
 * not always match the event type: postDeleteEvent posts a MsgRevEvent, postUpdateEvent a
 * ChatItemEvent and postRefreshEvent a ChatItemRemoveEvent.
 */
package com.renvanex.dp.chat.cache;

import com.renvanex.dp.chat.event.ChatItemEvent;
import com.renvanex.dp.chat.event.ChatItemRemoveEvent;
import com.renvanex.dp.chat.event.ChatItemUpdateEvent;
import com.renvanex.dp.chat.event.ChatListEvent;
import com.renvanex.dp.chat.event.ChatStateEvent;
import com.renvanex.dp.chat.event.ChatSyncEvent;
import com.renvanex.dp.chat.event.MsgInfo;
import com.renvanex.dp.chat.event.MsgRevEvent;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.model.IdHolder;
import com.renvanex.dp.chat.module.model.PendingMessage;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ChatEventPoster {
    /**
     * 发送IdHolder事件
     * @param id
     */
    public static void postChatEvent(long id) {
        // The IdHolder carries only this id; subscribers of IdHolder get no other data.
        IdHolder data = new IdHolder();
        data.setId(id);
        EventBus.getDefault().post(data);
    }


    /**
     * 发送ChatStateEvent事件，初始化该事件的id和type值
     * @param id
     * @param type
     */
    public static void postCountEvent(long id, int type) {
        ChatStateEvent data = new ChatStateEvent();
        data.setType(type);
        // The id goes into the event's threadId field, so subscribers read it as a thread id.
        data.setThreadId(id);
        EventBus.getDefault().post(data);
    }

    /**
     * 发送MsgInfo事件，初始化该事件的msgid、type和时间戳
     * @param msgInfo
     * @param type
     * @param timestap
     */
    public static void postStateEvent(long msgInfo, int type, long timestap) {
        MsgInfo data = new MsgInfo();
        // msgInfo is a message id, not a MsgInfo object; it becomes the event's msgId.
        data.setMsgId(msgInfo);
        data.setType(type);
        data.setTimestamp(timestap);
        EventBus.getDefault().post(data);
    }

    /**
     * 发送ChatItemUpdateEvent事件
     * @param msg
     */
    public static void postMessageEvent(ChatItem msg) {
        ChatItemUpdateEvent data = new ChatItemUpdateEvent();
        data.setChatItem(msg);
        EventBus.getDefault().post(data);
    }

    /**
     * 发送会话消息列表加载完成事件
     * @param item
     * @param chatType
     * @param chatList
     * @param hasUnsentMessage
     */
    public static void postLoadEvent(ChatItem item, int chatType, ArrayList chatList, boolean hasUnsentMessage) {
        ChatListEvent data = new ChatListEvent();
        data.setChatItem(item);
        // chatType is stored as the event's position and hasUnsentMessage as its visible flag, so
        // subscribers must read them under those names.
        data.setPosition(chatType);
        data.setItems(chatList);
        data.setVisible(hasUnsentMessage);
        EventBus.getDefault().post(data);
    }

    /**
     * 发送PendingMessage事件
     * @param item
     * @param isSending
     */
    public static void postSaveEvent(ChatItem item, boolean isSending) {
        // isSending is stored through setSent.
        PendingMessage data = new PendingMessage();
        data.setMessage(item);
        data.setSent(isSending);
        EventBus.getDefault().post(data);
    }

    /**
     * 此事件记录插入和删除的item信息
     * @param reLoadList
     * @param dropedList
     * @param id
     */
    public static void postBatchEvent(ArrayList reLoadList, ArrayList dropedList, long id) {
        ChatSyncEvent data = new ChatSyncEvent();
        //item更新集合
        data.setAdded(reLoadList);
        //item移除集合
        data.setRemoved(dropedList);
        // The thread id tells subscribers which conversation the added and removed lists belong
        // to.
        data.setThreadId(id);
        EventBus.getDefault().post(data);
    }

    /**
     * 发送MsgRevEvent事件
     * @param item
     */
    public static void postDeleteEvent(ChatItem item) {
        MsgRevEvent data = new MsgRevEvent();
        // Subscribers of MsgRevEvent receive the item itself, not a copy built here.
        data.setChatItem(item);
        EventBus.getDefault().post(data);
    }

    /**
     * 发送ChatItemEvent事件
     * @param item
     */
    public static void postUpdateEvent(ChatItem item) {
        ChatItemEvent data = new ChatItemEvent();
        // Wraps the item in a new ChatItemEvent; no other fields are set.
        data.setChatItem(item);
        EventBus.getDefault().post(data);
    }

    /**
     * 发送ChatItemRemoveEvent事件
     * @param item
     */
    public static void postRefreshEvent(ChatItem item) {
        ChatItemRemoveEvent data = new ChatItemRemoveEvent();
        // Wraps the item in a new ChatItemRemoveEvent; no other fields are set.
        data.setChatItem(item);
        EventBus.getDefault().post(data);
    }
}
