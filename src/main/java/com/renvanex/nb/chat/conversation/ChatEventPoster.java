/*
 * Publishes chat events on the default EventBus. Each static method fills a fresh state object and
 * posts it, so subscribers tell events apart by the object's class rather than by a type field.
 * The methods share no state and can be called in any order.
 */
package com.renvanex.nb.chat.conversation;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.state.EmptyState;
import com.renvanex.nb.chat.state.FirstItemHolder;
import com.renvanex.nb.chat.state.ItemHolder;
import com.renvanex.nb.chat.state.ItemListState;
import com.renvanex.nb.chat.state.SecondItemHolder;
import com.renvanex.nb.chat.state.ThirdItemHolder;
import com.renvanex.nb.chat.state.TimedCountState;
import com.renvanex.nb.chat.state.TimestampState;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 事件分发
 */
public class ChatEventPoster {

    /**
     * Posts an EmptyState that carries no data, so the class itself is the whole signal.
     */
    public static  void postRefreshEvent(){
        EmptyState eventMode = new EmptyState();
        EventBus.getDefault().post(eventMode);
    }

    /**
     * The session key is stored in the timestamp slot and the peer type in the count slot, so
     * subscribers must read them back from those same fields.
     */
    public static void  postSessionStatusEvent(long sessionKey,int peerType){
        TimedCountState mode = new TimedCountState();
        mode.setCount(peerType);
        mode.setTimestamp(sessionKey);
        EventBus.getDefault().post(mode);
    }

    /**
     * Uses the same slots as postSessionStatusEvent and adds the read timestamp, stored as the
     * expiry.
     */
    public static void  postSessionReadEvent(long sessionKey,int peerType,long timestamp){
        TimestampState mode = new TimestampState();
        mode.setTimestamp(sessionKey);
        mode.setCount(peerType);
        mode.setExpiry(timestamp);
        EventBus.getDefault().post(mode);
    }

    //1添加消息
    public static void postMessageAddEvent(ChatItem item){
        SecondItemHolder msgMode = new SecondItemHolder();
        msgMode.setItem(item);
        EventBus.getDefault().post(msgMode);

    }

    //2 消息列表的到达
    public static void postMessageListEvent(ChatItem ChatItem,int upDown, ArrayList list,boolean newMsg){
        // Bundles the anchor item, the direction value, the loaded list and the flag into one
        // event so they arrive together.
        ItemListState itemsMode = new ItemListState();
        itemsMode.setItem(ChatItem);
        itemsMode.setCount(upDown);
        itemsMode.setList(list);
        itemsMode.setFlag(newMsg);
        EventBus.getDefault().post(itemsMode);
    }

    //3 消息更新
    public static void postMessageUpdateEvent(ChatItem item){
        FirstItemHolder Msgmode = new FirstItemHolder();
        Msgmode.setItem(item);
        EventBus.getDefault().post(Msgmode);
    }

    //4 消息移除
    public static void postMessageRemoveEvent(ChatItem item){
        ItemHolder msgItem = new ItemHolder();
        msgItem.setItem(item);
        EventBus.getDefault().post(msgItem);
    }

    //5 消息发送
    public static void postMessageSendEvent(ChatItem item){//消息发送出去
        ThirdItemHolder sendMsg = new ThirdItemHolder();
        sendMsg.setItem(item);
        EventBus.getDefault().post(sendMsg);
    }
}
