/*
 * Chooses the concrete controller for a stream: a fetch controller by the key's groupId, or a send
 * controller by the chat item's group flag.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.chat.module.ChatItem;

public class ControllerFactory {
    public static StreamRevControler createStreamControl(StreamKey key, int status) {
        // Null input yields null rather than a controller.
        if (key == null)
            return null;

        // A groupId of 0 marks a one-to-one stream, so key {groupId 0, peerId 42} yields a
        // SingleStreamRevControler.
        if (key.groupId == 0)
            return new SingleStreamRevControler(key, status);
        else
            return new GroupStreamRevControler(key, status);
    }

    public static StreamSendController createChatControl(ChatItem chatItem, StreamStateListener listener) {
        if (chatItem == null)
            return null;

        if (!chatItem.isGroupChat()) {
            return new SingleChatStreamRevControler(chatItem, listener);
        } else {
            return new GroupChatStreamRevControler(chatItem, listener);
        }
    }
}
