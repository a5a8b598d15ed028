/*
 * Builds ThreadItem conversation records: createThread makes an empty thread for a uid and type,
 * and toThreadItem copies a ChatItem's fields into a thread summary, using the helpers below for
 * the unread and error flags. isUnreadCandidate is false for the thread that ChatController
 * reports as open and for the owner's own messages.
 */
package com.renvanex.nb.chat.storage;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.core.ThreadKey;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.mesh.RemoteUserManager;

public class ConversationFactory {

    public static ThreadItem createThread(long threadId, int threadType) {
        // The same timestamp is stored as timestamp and last access, so both start equal.
        long now = System.currentTimeMillis();
        ThreadItem thread = new ThreadItem();
        thread.setThreadType(threadType);
        thread.setUid(threadId);
        thread.setMsgId(0L);
        thread.setUserId(0L);
        thread.setMsgType((short) 0);
        thread.setMsgSubtype((short) 0);
        thread.setTimestamp(now);
        thread.setSourceType(0);
        thread.setContent("");
        thread.setDraft("");
        thread.setMemberCount(4);
        thread.setUnreadCount(0L);
        thread.setErrorCount(0L);
        thread.setHiMsg(0);
        thread.setLastAccess(now);
        thread.setTop(0);

        return thread;
    }

    public static ThreadItem toThreadItem(ChatItem message) {
        ThreadItem thread = new ThreadItem();

        // Recallable messages give thread type 1; all others give 0.
        thread.setThreadType(message.isRecallable() ? 1 : 0);
        thread.setUid(message.getThreadUid());
        thread.setMsgId(message.getPeerId());
        thread.setUserId(message.getSenderId());
        // The nickname field takes getContent while content takes getBody, so the two getters feed
        // different columns.
        thread.setUserNickName(message.getContent());
        thread.setMsgType(message.getKind());
        thread.setMsgSubtype(message.getStatus());
        thread.setTimestamp(message.getTimestamp());
        thread.setSourceType(message.getFlags());
        thread.setContent(message.getBody());
        thread.setDraft("");
        thread.setMemberCount(message.getState());
        // A sequence of exactly 1 stores an unread count of 1, and any other value stores 0, so
        // this works as a flag rather than a running count.
        thread.setUnreadCount(message.getSequence() == 1 ? 1L : 0L);
        // Set to 1 only when the state is 3 or 19, through hasSpecialState.
        thread.setErrorCount(hasSpecialState(message) ? 1L : 0L);
        thread.setHiMsg(isFlagged(message) ? 1 : 0);
        // Unlike createThread, last access starts at 0 here.
        thread.setLastAccess(0L);
        thread.setTop(0);

        return thread;
    }

    public static boolean isUnreadCandidate(ChatItem message) {
        return !isCurrentOrOwn(message);
    }

    public static boolean hasSpecialState(ChatItem message) {
        return message.getState() == 3
                || message.getState() == 19;
    }

    public static boolean isFlagged(ChatItem message) {
        // Always false, so toThreadItem always stores hi_msg 0.
        return false;
    }

    private static boolean isCurrentOrOwn(ChatItem message) {
        ThreadKey current = ChatController.getCurrentThread();
        // current is null when no thread is open. getThreadUid is compared with threadId and
        // getOutgoingCode with threadType.
        if (current != null
                && current.threadId == message.getThreadUid()
                && current.threadType == message.getOutgoingCode()) {
            return true;
        }

        // The owner's own messages count as current unless their kind is 7; for example, an owner
        // message of kind 7 can still be an unread candidate.
        return (message.getSenderId() == RemoteUserManager.getInstance().getOwnerId()
                && message.getKind() != 7);
    }
}
