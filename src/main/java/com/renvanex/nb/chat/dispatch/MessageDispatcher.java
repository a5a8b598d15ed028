/*
 * Builds incoming chat items and events and posts them to ChatService's helper in a Bundle.
 * Received text and status messages become a PeerChatItem addressed to the owner when chatType is
 * 1. Any other type gives a LocalChatItem named after the sender. Both go out under code 6 as
 * revChatItem. Text items carry state 0 and kind 1, status items state 18 and kind 5. Progress and
 * sent events go out under code 1, and an outgoing item under code 20.
 */
package com.renvanex.nb.chat.dispatch;

import android.os.Bundle;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ChatService;
import com.renvanex.nb.chat.core.LocalChatItem;
import com.renvanex.nb.chat.core.MessageSentEvent;
import com.renvanex.nb.chat.core.PeerChatItem;
import com.renvanex.nb.chat.core.UploadProgressEvent;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.user.UserRemote;

public class MessageDispatcher {
    //处理接收的消息
    public static void dispatchRevMessage(int chatType, long senderId, String content) {
        ChatItem item = null;
        if (chatType == 1) {
            item = new PeerChatItem();
            item.setSenderId(senderId);
            // The owner id goes into receiveTime, which is read back as the to-uid column.
            item.setReceiveTime(RemoteUserManager.getInstance().getOwnerId());
            item.setBody(content);
            item.setState(0);
            item.setKind((short) 1);
            item.setTimestamp(System.currentTimeMillis());
        } else {
            UserRemote user = RemoteUserManager.getInstance().findUser(senderId);
            if (user != null) {
                item = new LocalChatItem();
                item.setSenderId(senderId);
                item.setContent(user.name);
                // createTime stays 0 for group items, as in PendingQueue's group form.
                item.setCreateTime(0);
                item.setBody(content);
                item.setState(0);
                item.setKind((short) 1);
                item.setTimestamp(System.currentTimeMillis());
            }
        }

        if (item != null) {
            Bundle data = new Bundle();
            data.putSerializable("revChatItem", item);
            ChatService.getInstance().getHelper().send(6, data);
        }
    }

    /**
     * Posts the item as given, with no null check. PendingQueue.flushPending calls this after
     * filling in the sender name.
     */
    public static void dispatchRevChatItem(ChatItem item) {
        Bundle data = new Bundle();
        data.putSerializable("revChatItem", item);
        ChatService.getInstance().getHelper().send(6, data);
    }

    public static void dispatchIntEvent(String event, int state, int code) {
        // Code 1 and the key event are shared with EventDispatcher.dispatchTypeEvent and
        // dispatchStringEvent; only the class of the event object differs.
        UploadProgressEvent instNew = new UploadProgressEvent(event, state, code);
        Bundle data = new Bundle();
        data.putSerializable("event", instNew);
        ChatService.getInstance().getHelper().send(1, data);
    }

    public static void dispatchStringEvent(String event, int state, String code) {
        MessageSentEvent instNew = new MessageSentEvent(event, state, code);
        Bundle data = new Bundle();
        data.putSerializable("event", instNew);
        ChatService.getInstance().getHelper().send(1, data);
    }

    /**
     * Same branches as dispatchRevMessage, but the item gets state 18 and kind 5 instead of 0 and
     * 1.
     */
    public static void dispatchStatusMessage(int chatType, long senderId, String content) {
        ChatItem item = null;
        if (chatType == 1) {
            item = new PeerChatItem();
            item.setSenderId(senderId);
            item.setReceiveTime(RemoteUserManager.getInstance().getOwnerId());
            item.setBody(content);
            item.setState(18);
            item.setKind((short) 5);
            item.setTimestamp(System.currentTimeMillis());
        } else {
            UserRemote user = RemoteUserManager.getInstance().findUser(senderId);
            if (user != null) {
                item = new LocalChatItem();
                item.setSenderId(senderId);
                item.setContent(user.name);
                item.setCreateTime(0);
                item.setBody(content);
                item.setState(18);
                item.setKind((short) 5);
                item.setTimestamp(System.currentTimeMillis());
            }
        }

        // As in dispatchRevMessage, an unknown sender leaves item null and nothing is posted.
        if (item != null) {
            Bundle data = new Bundle();
            data.putSerializable("revChatItem", item);
            ChatService.getInstance().getHelper().send(6, data);
        }
    }

    public static void dispatchChatItem(ChatItem item) {
        // A null item is ignored instead of being posted under code 20.
        if (item == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putSerializable("chatItem", item);
        ChatService.getInstance().getHelper().send(20, data);
    }

}
