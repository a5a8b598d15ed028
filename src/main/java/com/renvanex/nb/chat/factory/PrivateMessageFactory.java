/*
 * Builds outgoing one-to-one chat items as LocalChatItem objects, stamped with the owner id from
 * RemoteUserManager and the current time. Unlike the group builder, it stores serviceId as the
 * create time, and every variant starts in state 4. The text and file variants also copy the owner
 * name into content; the typed variant does not. Kinds follow the group codes: 1 for text, 260 for
 * typed with the caller's type as status, and 5 for files with the path in extra.
 */
package com.renvanex.nb.chat.factory;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.LocalChatItem;
import com.renvanex.nb.mesh.RemoteUserManager;

public class PrivateMessageFactory extends MessageFactory {

    public PrivateMessageFactory() {
    }

    @Override
    public ChatItem createMessage(long serviceId, String body) {
        ChatItem chatItem = new LocalChatItem();
        chatItem.setSenderId(RemoteUserManager.getInstance().getOwnerId());
        chatItem.setContent(RemoteUserManager.getInstance().getOwnerName());
        chatItem.setCreateTime(serviceId);
        chatItem.setBody(body);
        chatItem.setState(4);
        chatItem.setKind((short) 1);
        chatItem.setTimestamp(System.currentTimeMillis());
        return chatItem;
    }

    @Override
    public ChatItem createMessageWithType(long serviceId, String body, short type) {
        ChatItem chatItem = new LocalChatItem();
        chatItem.setCreateTime(serviceId);
        chatItem.setSenderId(RemoteUserManager.getInstance().getOwnerId());
        chatItem.setBody(body);
        chatItem.setKind((short) 260);
        chatItem.setStatus(type);
        chatItem.setTimestamp(System.currentTimeMillis());
        chatItem.setState(4);
        return chatItem;
    }

    @Override
    public ChatItem createFileMessage(long serviceId, String path) {
        ChatItem chatItem = new LocalChatItem();
        chatItem.setSenderId(RemoteUserManager.getInstance().getOwnerId());
        chatItem.setContent(RemoteUserManager.getInstance().getOwnerName());
        chatItem.setCreateTime(serviceId);
        chatItem.setState(4);
        chatItem.setKind((short) 5);
        chatItem.setTimestamp(System.currentTimeMillis());
        chatItem.setExtra(path);
        return chatItem;
    }
}
