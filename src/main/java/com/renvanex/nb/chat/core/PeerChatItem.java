/*
 * A ChatItem that always reports itself as incoming and not recallable; its thread uid is the
 * senderId, or receiveTime when the sender is the owner.
 */
package com.renvanex.nb.chat.core;

import com.renvanex.nb.mesh.RemoteUserManager;

public class PeerChatItem extends ChatItem {
    @Override
    public boolean isIncoming() {
        return true;
    }

    @Override
    public boolean isRecallable() {
        return false;
    }

    @Override
    public long getThreadUid() {
        return RemoteUserManager.getInstance().getOwnerId() == senderId ? receiveTime : senderId;
    }

}
