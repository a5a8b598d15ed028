/*
 * A ChatItem that always reports itself as not incoming and recallable, and uses its createTime as
 * its thread uid.
 */
package com.renvanex.nb.chat.core;

public class LocalChatItem extends ChatItem {

    @Override
    public boolean isIncoming() {
        return false;
    }

    @Override
    public boolean isRecallable() {
        return true;
    }

    @Override
    public long getThreadUid() {
        return createTime;
    }
}
