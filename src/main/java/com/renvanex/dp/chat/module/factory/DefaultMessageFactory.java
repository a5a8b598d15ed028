/*
 * Builds outgoing ChatItem messages for a group, each a TimedMessage carrying the local sender id
 * from the shared manager and the group id. Basic, text and flagged messages start at status 0 and
 * take types 4, 1 or 9, and 5, as in AlternateMessageFactory apart from the addressing. The
 * subtyped-text and ack builders instead use types 260 and 262 with status 4.
 */
package com.renvanex.dp.chat.module.factory;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.TimedMessage;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;

public class DefaultMessageFactory extends MessageFactory {

    @Override
    public ChatItem createBasicMessage(long groupId) {
        ChatItem message = new TimedMessage();
        message.setFromId(NBApplication.getSharedManager().getImid());
        message.setGroupId(groupId);
        message.setStatus(0);
        message.setMsgType((short) 4);
        message.setTimeStamp(CoreServiceConnection.getInstance().getServerTime());
        return message;
    }

    @Override
    public ChatItem createTextMessage(long groupId, String text) {
        ChatItem message = new TimedMessage();
        message.setFromId(NBApplication.getSharedManager().getImid());
        message.setGroupId(groupId);
        message.setContent(text);
        message.setStatus(0);

        // Texts over 900 bytes are sent with message type 9
        if (text.getBytes().length <= 900) {
            message.setMsgType((short) 1);
        } else {
            message.setMsgType((short) 9);
        }

        message.setTimeStamp(CoreServiceConnection.getInstance().getServerTime());
        return message;
    }

    @Override
    public ChatItem createTextMessageWithType(long groupId, String text, short subType) {
        ChatItem message = new TimedMessage();
        message.setGroupId(groupId);
        message.setFromId(NBApplication.getSharedManager().getImid());
        message.setContent(text);

        // Status 4 here differs from the status 0 used by the basic, text and flagged builders.
        // The subtype is kept apart from the fixed type 260.
        message.setMsgType((short) 260);
        message.setSubMsgType(subType);
        message.setTimeStamp(CoreServiceConnection.getInstance().getServerTime());
        message.setStatus(4);
        return message;
    }

    @Override
    public ChatItem createFlaggedMessage(long groupId, String url, boolean flag) {
        ChatItem message = new TimedMessage();
        message.setFromId(NBApplication.getSharedManager().getImid());
        message.setGroupId(groupId);
        message.setStatus(0);
        message.setMsgType((short) 5);
        message.setTimeStamp(CoreServiceConnection.getInstance().getServerTime());
        message.setExtData(url);
        message.setExtState2(flag ? 1L : 0L);
        return message;
    }

    @Override
    public ChatItem createAckMessage(long groupId) {
        // Unlike every other builder in this class, this one sets no timestamp. The message
        // carries only group, sender, type and status.
        ChatItem message = new TimedMessage();
        message.setGroupId(groupId);
        message.setFromId(NBApplication.getSharedManager().getImid());
        message.setMsgType((short) 262);
        message.setStatus(4);
        return message;
    }
}
