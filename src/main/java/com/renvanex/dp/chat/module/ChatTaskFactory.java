/*
 * Makes Players: a ChatSendManager per chat item, or a ChatItemQueue for a list. Null or empty
 * input yields null.
 */
package com.renvanex.dp.chat.module;

import java.util.ArrayList;

public class ChatTaskFactory {
    public static Player createTask(ChatItem chatMsgEntity) {
        return chatMsgEntity == null ? null : new ChatSendManager(chatMsgEntity);
    }

    public static Player createTaskGroup(ArrayList arrayList) {
        return (arrayList == null || arrayList.size() == 0) ? null : new ChatItemQueue(arrayList);
    }
}
