/*
 * Holds one queued outgoing payload with its session sequence number and owning session until
 * ConnectionSession removes it.
 */
package com.renvanex.nb.dispatch;

class PendingPacket {
    int seq;
    byte[] payload;
    final ConnectionSession session;

    public PendingPacket(ConnectionSession session, byte[] data, int seq) {
        this.session = session;
        this.seq = seq;
        this.payload = data;
    }
}
