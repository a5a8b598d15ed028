/*
 * Turns chat actions into Bundles posted to ChatService's helper: an acknowledgement event under
 * code 1, a text send task under code 5, and a list of picture paths under code 28. Empty text or
 * an empty path list posts nothing.
 */
package com.renvanex.nb.chat.dispatch;

import android.os.Bundle;
import android.text.TextUtils;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ChatService;
import com.renvanex.nb.chat.core.ChatTaskFactory;
import com.renvanex.nb.chat.core.MessageAckEvent;
import com.renvanex.nb.chat.core.SendManager;
import com.renvanex.nb.chat.factory.GroupMessageFactory;
import com.renvanex.nb.chat.factory.PrivateMessageFactory;

import java.util.ArrayList;

public class EventDispatcher {

    public static void dispatchTypeEvent(int direction, int type, long peerId, long sequence) {
        // Inverts the direction: direction 1 gives chatType 0, and 0, 2 or any other value gives
        // 1.
        int chatType = (direction != 1) ? 1 : 0;
        MessageAckEvent event = new MessageAckEvent(chatType, type, peerId, sequence);
        Bundle data = new Bundle();
        data.putSerializable("event", event);
        ChatService.getInstance().getHelper().send(1, data);
    }

    public static void dispatchSendTask(long peerId, String content, int chatType) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Nonzero chatType builds a private message, 0 a group message.
        ChatItem item = ((chatType != 0) ? new PrivateMessageFactory() : new GroupMessageFactory()).createMessage(peerId, content);

        SendManager manager = ChatTaskFactory.createTask(item);
        Bundle data = new Bundle();
        data.putSerializable("sendManager", manager);
        ChatService.getInstance().getHelper().send(5, data);
    }


    public static void dispatchPicList(long peerId, ArrayList paths, int chatType) {
        if (paths == null || paths.size() == 0) {
            return;
        }

        Bundle data = new Bundle();
        data.putLong("uId", peerId);
        data.putStringArrayList("picListPath", paths);
        data.putInt("nThreadType", chatType);
        ChatService.getInstance().getHelper().send(28, data);
    }
}
