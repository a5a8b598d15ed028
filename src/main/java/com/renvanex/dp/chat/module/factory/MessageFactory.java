/*
 * Declares the five message builders that AlternateMessageFactory and DefaultMessageFactory
 * implement. The first parameter is the destination id, which the alternate factory stores as a
 * recipient id rather than a group id.
 */
package com.renvanex.dp.chat.module.factory;

import com.renvanex.dp.chat.module.ChatItem;

public abstract class MessageFactory {
    public abstract ChatItem createBasicMessage(long groupId);

    public abstract ChatItem createTextMessage(long groupId, String text);

    public abstract ChatItem createTextMessageWithType(long groupId, String text, short subType);

    public abstract ChatItem createFlaggedMessage(long groupId, String url, boolean flagged);

    public abstract ChatItem createAckMessage(long groupId);
}
