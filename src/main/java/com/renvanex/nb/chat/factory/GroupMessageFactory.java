/*
 * Builds outgoing group chat items as PeerChatItem objects, stamped with the owner id from
 * RemoteUserManager and the current wall-clock time. All three builders store serviceId in the
 * receive-time field. Text messages get kind 1 and state 1. Typed messages get kind 260, the
 * caller's type as status, and state 4. File messages get kind 5, state 1 and the file path in
 * extra, with no body set.
 */
package com.renvanex.nb.chat.factory;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.PeerChatItem;
import com.renvanex.nb.mesh.RemoteUserManager;

public class GroupMessageFactory extends MessageFactory {

    public GroupMessageFactory() {}

    @Override
    public ChatItem createMessage(long serviceId, String body) {
        ChatItem chatItem = new PeerChatItem();
        chatItem.setSenderId(RemoteUserManager.getInstance().getOwnerId());
        chatItem.setReceiveTime(serviceId);
        chatItem.setBody(body);
        chatItem.setState(1);
        chatItem.setKind((short) 1);
        chatItem.setTimestamp(System.currentTimeMillis());
        return chatItem;
    }

    @Override
    public ChatItem createMessageWithType(long serviceId, String body, short type) {
        ChatItem chatItem = new PeerChatItem();
        chatItem.setSenderId(RemoteUserManager.getInstance().getOwnerId());
        chatItem.setReceiveTime(serviceId);
        chatItem.setBody(body);
        // The task and action factories only switch on kind 5, so they treat kind 260 the same as
        // kind 1.
        chatItem.setKind((short) 260);
        chatItem.setStatus(type);
        chatItem.setTimestamp(System.currentTimeMillis());
        chatItem.setState(4);
        return chatItem;
    }

    @Override
    public ChatItem createFileMessage(long serviceId, String path) {
        ChatItem chatItem = new PeerChatItem();
        chatItem.setSenderId(RemoteUserManager.getInstance().getOwnerId());
        chatItem.setReceiveTime(serviceId);
        chatItem.setState(1);
        chatItem.setKind((short) 5);
        chatItem.setTimestamp(System.currentTimeMillis());
        chatItem.setExtra(path);
        return chatItem;
    }
}
