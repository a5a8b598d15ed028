/*
 * Static entry points for chat operations. Queries delegate to ChatManager and ChatNotifier.
 * Commands pack a Bundle and post it to ChatService's helper under a numeric code: 3, 7, 8 or 22.
 * The class also keeps process-wide state: the current thread key, the last owner device id seen,
 * and a foreground flag stored in HiMsgConfig whose changes are posted on the default EventBus.
 */
package com.renvanex.nb.chat.dispatch;

import android.os.Bundle;

import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ChatService;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.core.ThreadKey;
import com.renvanex.nb.chat.factory.GroupMessageFactory;
import com.renvanex.nb.chat.factory.PrivateMessageFactory;
import com.renvanex.nb.chat.state.FlagEvent;
import com.renvanex.nb.chat.storage.ChatNotifier;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.HiMsgConfig;
import com.renvanex.nb.user.UserRemote;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ChatController {
    private static boolean active = false;

    static long lastUserId = 0;

    private static ThreadKey currentThread = null;

    /**
     * Returns ChatManager.countUnread for the type, a count rather than a thread id; the next
     * method likewise returns a per-session unread count.
     */
    public static long getThreadIdByType(int threadType) {
        return ChatManager.countUnread(threadType);
    }

    public static long getThreadIdByUser(long threadId, int threadType) {
        return ChatManager.countSessionUnread(threadId, threadType);
    }

    public static ThreadItem getChatItemInfo(ChatItem message) {
        return ChatManager.getConversationOf(message);
    }

    public static ArrayList getThreadMessages(long threadId, int threadType, int total) {
        return ChatManager.loadMessages(threadId, threadType, total);
    }

    /**
     * Posts code 3 only when the owner's device id is nonzero and differs from the last one seen.
     * A missing owner or id 0 resets lastUserId, so the next real id posts again. Example: ids 42
     * then 42 post once, while 42, 0, 42 post twice.
     */
    public static synchronized void refreshCurrentUser() {
        UserRemote user = RemoteUserManager.getInstance().getOwner();
        long userId = (user != null) ? user.deviceId : 0;
        if (userId == 0) {
            lastUserId = userId;
        } else if (userId != lastUserId) {
            lastUserId = userId;
            Bundle data = new Bundle();
            ChatService.getInstance().getHelper().send(3, data);
        }
    }


    public static void sendNewMessage(long peerId, int threadType, String content, short kind) {
        // Any nonzero threadType builds a private message; 0 builds a group message.
        ChatItem message = ((threadType != 0) ? new PrivateMessageFactory() : new GroupMessageFactory()).createMessageWithType(peerId, content, kind);

        Bundle data = new Bundle();
        data.putSerializable("chatItem", message);
        ChatService.getInstance().getHelper().send(22, data);
    }

    public static void notifyLastChatItem(ChatItem item, int count) {
        // Nothing is posted for a null item or a zero count.
        if (item == null || count == 0) {
            return;
        }

        Bundle data = new Bundle();
        data.putSerializable("lastChatItem", item);
        data.putInt("nCount", count);
        ChatService.getInstance().getHelper().send(7, data);
    }

    /**
     * The key is stored by reference, null included, so later changes to its public fields show
     * through getCurrentThread.
     */
    public static void setCurrentThread(ThreadKey key) {
        currentThread = key;
    }

    public static void updateForeground(boolean flag) {
        // Only a real change posts a FlagEvent and stores the new value, so repeated calls with
        // the same flag do nothing.
        if (isForeground() != flag) {
            FlagEvent instNew = new FlagEvent();
            instNew.setFlag(flag);
            // notify subscribers of the change
            EventBus.getDefault().post(instNew);
            HiMsgConfig.getInstance().setNewHiMsg(flag);
        }
    }

    public static ChatItem getChatItem(long threadId, int threadType) {

        ChatItem item = ChatNotifier.findOldestMessage(threadId, threadType);
        return item;
    }

    public static boolean isForeground() {
        return HiMsgConfig.getInstance().isNewHiMsg();
    }

    public static boolean isActive() {
        return active;
    }

    public static ThreadKey getCurrentThread() {
        return currentThread;
    }

    public static void notifyThreadChanged(long threadId, int threadType) {
        Bundle data = new Bundle();
        data.putLong("uThreadId", threadId);
        data.putInt("nThreadType", threadType);
        ChatService.getInstance().getHelper().send(8, data);
    }

}
