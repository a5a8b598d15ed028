/*
 * Identifies one stream by its owning StreamManager, groupId and peerId; groupId 0 marks a
 * one-to-one stream. equals and hashCode cover all three fields, so a key built fresh from the
 * same IDs finds the entries StreamManager stored in its HashMap and HashSets. groupId and peerId
 * are mutable, so a key must not be changed after it is stored.
 */
package com.renvanex.dp.chat.module.stream;

class StreamKey {
    final StreamManager owner;
    long peerId;
    long groupId;

    private StreamManager getOwner() {
        return owner;
    }

    StreamKey(StreamManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this == obj)
            equals = true;
        else if (obj == null) {
            equals = false;
        } else if (getClass() != obj.getClass()) {
            equals = false;
        } else {
            StreamKey lhs = (StreamKey) obj;
            // Keys from different managers never compare equal even with the same IDs.
            if (!getOwner().equals(lhs.getOwner())) {
                equals = false;
            } else if (this.groupId != lhs.groupId) {
                equals = false;
            } else if (this.peerId != lhs.peerId) {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        int hash = getOwner().hashCode() + 31;
        // Folds each 64-bit ID into 32 bits the way Long.hashCode does; groupId 0 contributes 0.
        hash = hash * 31 + (int)(this.groupId ^ this.groupId >>> 32);
        hash = hash * 31 + (int)(this.peerId ^ this.peerId >>> 32);
        return hash;
    }
}
