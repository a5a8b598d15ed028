/*
 * Buffers received chat items in a static list until RemoteUserManager reports its users as
 * loaded, then hands them to MessageDispatcher. The add methods build a LocalChatItem for group
 * messages or a PeerChatItem for one-to-one messages, then pass it to enqueue. enqueue appends the
 * item and flushes at once if users are loaded. flushPending sets each item's content to the
 * sender's name and dispatches it. enqueue calls flushPending while already holding the list's
 * lock, which works because Java monitors are reentrant.
 */
package com.renvanex.nb.chat.core;

import com.renvanex.nb.chat.dispatch.MessageDispatcher;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.user.UserRemote;

import java.util.ArrayList;
import java.util.Iterator;

public class PendingQueue {
    /**
     * Received messages held until the remote users are loaded
     */
    static ArrayList pending = new ArrayList();

    public static void flushPending() {
        synchronized (pending) {
            if (pending == null || pending.size() == 0) {
                return;
            }
            Iterator iter = pending.iterator();
            while (iter.hasNext()) {
                ChatItem item = (ChatItem) iter.next();
                if (item == null) {
                    continue;
                }
                // The sender's name is looked up at flush time, not enqueue time.
                UserRemote user = RemoteUserManager.getInstance().findUser(item.getSenderId());
                if (user != null) {
                    item.setContent(user.name);
                    MessageDispatcher.dispatchRevChatItem(item);
                }
            }
            // The list is cleared after the loop, not item by item, so items whose sender was
            // still unknown are discarded rather than kept for a later flush.
            pending.clear();
        }
    }

    public static void addTextMessage(long senderId, String message) {
        ChatItem msg = new LocalChatItem();
        msg.setSenderId(senderId);
        // These are the same fields as MessageDispatcher.dispatchRevMessage's group branch, except
        // that the sender name is filled in only when the item is flushed.
        msg.setCreateTime(0);
        msg.setBody(message);
        msg.setState(0);
        msg.setKind((short) 1);
        msg.setTimestamp(System.currentTimeMillis());
        enqueue(msg);
    }

    /**
     * chatType is the mesh's chat type: 1 is a one-to-one message, which goes to the sender's
     * private thread like MessageDispatcher.dispatchRevMessage builds it; any other value is a
     * group message.
     */
    public static void addTextMessage(int chatType, long senderId, String message) {
        // Example: chatType 2 goes to the group overload, while chatType 1 builds a PeerChatItem
        // addressed to the owner.
        if (chatType != 1) {
            addTextMessage(senderId, message);
            return;
        }
        ChatItem msg = new PeerChatItem();
        msg.setSenderId(senderId);
        // receiveTime backs the to-uid column (see ChatItem.getToUid); here it holds the owner's
        // id.
        msg.setReceiveTime(RemoteUserManager.getInstance().getOwnerId());
        msg.setBody(message);
        msg.setState(0);
        msg.setKind((short) 1);
        msg.setTimestamp(System.currentTimeMillis());
        enqueue(msg);
    }

    /**
     * As addTextMessage(int, long, String), for a picture offered by the sender.
     */
    public static void addSystemMessage(int chatType, long senderId, short streamType, String fileName) {
        if (chatType != 1) {
            addSystemMessage(senderId, streamType, fileName);
            return;
        }
        // In the one-to-one branch only streamType 1 produces an item; any other value queues
        // nothing.
        if (streamType == 1) {
            ChatItem msg = new PeerChatItem();
            msg.setSenderId(senderId);
            msg.setReceiveTime(RemoteUserManager.getInstance().getOwnerId());
            msg.setBody(fileName);
            msg.setState(0);
            msg.setKind((short) 5);
            msg.setTimestamp(System.currentTimeMillis());
            enqueue(msg);
        }
    }

    /**
     * Group form: the first argument is stored as the sender id, the second must be 1 for anything
     * to be queued, and the third becomes the body with kind 5.
     */
    public static void addSystemMessage(long currentTimeMillis, short sendTimeLevel, String userName) {
        if (sendTimeLevel == 1) {
            ChatItem msg = new LocalChatItem();
            msg.setSenderId(currentTimeMillis);
            msg.setCreateTime(0);
            msg.setBody(userName);
            msg.setState(0);
            msg.setKind((short) 5);
            msg.setTimestamp(System.currentTimeMillis());
            enqueue(msg);
        }
    }

    public static void enqueue(ChatItem pm) {
        synchronized (pending) {
            if (pm != null) {
                pending.add(pm);
            }
            // The add and the loaded check happen under the same lock, so a concurrent flush
            // cannot clear the list between them.
            if (RemoteUserManager.getInstance().isLoaded()) {
                flushPending();
            }
        }
    }

}
