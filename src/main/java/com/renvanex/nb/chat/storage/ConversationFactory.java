package com.renvanex.nb.chat.storage;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.core.ThreadKey;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.mesh.RemoteUserManager;

/**
 * Builds ThreadItem rows, either blank for a thread id and type or copied from a message.
 */
public class ConversationFactory {

    public static ThreadItem createThread(long threadId, int threadType) {
        // The same timestamp is passed to e(...) and h(...), so both start equal.
        long now = System.currentTimeMillis();
        ThreadItem thread = new ThreadItem();
        thread.a(threadType);
        thread.b(threadId);
        thread.c(0L);
        thread.d(0L);
        thread.a((short) 0);
        thread.b((short) 0);
        thread.e(now);
        thread.b(0);
        thread.b("");
        thread.c("");
        thread.c(4);
        thread.f(0L);
        thread.g(0L);
        thread.d(0);
        thread.h(now);
        thread.e(0);

        return thread;
    }

    public static ThreadItem toThreadItem(ChatItem message) {
        ThreadItem thread = new ThreadItem();

        thread.a(message.isRecallable() ? 1 : 0);
        thread.b(message.getMessageType());
        thread.c(message.getPeerId());
        thread.d(message.getSenderId());
        thread.a(message.getContent());
        thread.a(message.getKind());
        thread.b(message.getStatus());
        thread.e(message.getTimestamp());
        thread.b(message.getFlags());
        thread.b(message.getBody());
        thread.c("");
        thread.c(message.getState());
        // Only a sequence of exactly 1 gives 1L. Every other value gives 0L.
        thread.f(message.getSequence() == 1 ? 1L : 0L);
        thread.g(hasSpecialState(message) ? 1L : 0L);
        thread.d(isFlagged(message) ? 1 : 0);
        thread.h(0L);
        thread.e(0);

        return thread;
    }

    /**
     * A message counts unless its conversation is the one open now or the owner sent it. Owner
     * messages of kind 7 still count.
     */
    public static boolean isUnreadCandidate(ChatItem message) {
        return !isCurrentOrOwn(message);
    }

    public static boolean hasSpecialState(ChatItem message) {
        return message.getState() == 3
                || message.getState() == 19;
    }

    public static boolean isFlagged(ChatItem message) {
        // Always false, so toThreadItem always passes 0 to d(...).
        return false;
    }

    private static boolean isCurrentOrOwn(ChatItem message) {
        ThreadKey current = ChatController.getCurrentThread();
        // current is null when no thread is open. getMessageType is compared with threadId and
        // getOutgoingCode with threadType.
        if (current != null
                && current.threadId == message.getMessageType()
                && current.threadType == message.getOutgoingCode()) {
            return true;
        }

        return (message.getSenderId() == RemoteUserManager.getInstance().getOwnerId()
                && message.getKind() != 7);
    }
}
