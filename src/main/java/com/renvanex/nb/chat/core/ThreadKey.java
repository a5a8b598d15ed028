package com.renvanex.nb.chat.core;

/**
 * Mutable id and type pair with no equals or hashCode, so keys compare by identity.
 */
public class ThreadKey {
    public long threadId;
    public int threadType;

    public ThreadKey(long id, int type) {
        this.threadId = id;
        this.threadType = type;
    }

}
