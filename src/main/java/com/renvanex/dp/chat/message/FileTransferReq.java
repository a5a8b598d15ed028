/*
 * Builds a fixed-size file transfer request: pack encodes a header, then five longs (file, user,
 * peer, offset, total length) and three ints (chunk index, chunk count, flags).
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class FileTransferReq implements Serializable {

    public long fileId;
    public long userId;
    public long peerId;
    public long offset;
    public long totalLength;
    public int chunkIndex;
    public int chunkCount;
    public int flags;

    public int size() {
        // 92 bytes in all: 40 counted for the header and a 52-byte body.
        return 40 + 8 + 8 + 8 + 8 + 8 + 4 + 4 + 4;
    }

    /**
     * The userId parameter goes into the header transId; the body writes the userId field instead,
     * and the two may differ.
     */
    public void pack(long userId, ByteBuffer buf) {

        PacketHeader header = new PacketHeader();
        header.msgType = 8457;
        header.transId = userId;
        header.cmd = size();
        header.reserved = 55;
        header.encode(buf);

        buf.putLong(this.fileId);
        buf.putLong(this.userId);
        buf.putLong(this.peerId);
        buf.putLong(this.offset);
        buf.putLong(this.totalLength);
        buf.putInt(this.chunkIndex);
        buf.putInt(this.chunkCount);
        buf.putInt(this.flags);
    }


}
