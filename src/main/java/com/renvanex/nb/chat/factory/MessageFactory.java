/*
 * Abstract builder for outgoing chat items, with text, typed and file variants.
 * GroupMessageFactory and PrivateMessageFactory are its two concrete forms.
 */
package com.renvanex.nb.chat.factory;

import com.renvanex.nb.chat.core.ChatItem;

public abstract class MessageFactory{

    public abstract ChatItem createMessage(long serviceId, String body);

    public abstract ChatItem createMessageWithType(long serviceId, String body, short type);

    public abstract ChatItem createFileMessage(long serviceId, String path);
}
