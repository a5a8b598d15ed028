/*
 * Builds outgoing ChatItem messages addressed to one recipient id through setToId, where the
 * default factory uses a group id. Each built message is an AlternatingMessage carrying the local
 * sender id from the shared manager and the server's current time. The message type chosen here is
 * what FileHandlerFactory, HandlerFactory and SessionHandlerFactory later switch on. The
 * subtyped-text and ack builders return null in this factory.
 */
package com.renvanex.dp.chat.module.factory;

import com.renvanex.dp.chat.module.AlternatingMessage;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;

public class AlternateMessageFactory extends MessageFactory {
    @Override
    public ChatItem createBasicMessage(long toId) {
        ChatItem message = new AlternatingMessage();
        message.setFromId(NBApplication.getSharedManager().getImid());
        message.setToId(toId);
        message.setStatus(0);
        message.setMsgType((short) 4);
        message.setTimeStamp(CoreServiceConnection.getInstance().getServerTime());
        return message;
    }

    @Override
    public ChatItem createTextMessage(long toId, String text) {
        ChatItem message = new AlternatingMessage();
        message.setFromId(NBApplication.getSharedManager().getImid());
        message.setToId(toId);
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
        return null;
    }

    @Override
    public ChatItem createFlaggedMessage(long toId, String url, boolean isGroup) {
        ChatItem message = new AlternatingMessage();
        message.setFromId(NBApplication.getSharedManager().getImid());
        message.setToId(toId);
        message.setStatus(0);
        message.setMsgType((short) 5);
        message.setTimeStamp(CoreServiceConnection.getInstance().getServerTime());
        message.setExtData(url);
        message.setExtState2(isGroup ? 1L : 0L);
        return message;
    }

    @Override
    public ChatItem createAckMessage(long groupId) {
        return null;
    }
}
