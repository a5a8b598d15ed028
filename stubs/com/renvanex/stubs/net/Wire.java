/*
 * Stand-in for the framing of the native client library "clientnet" (NetworkJni) and its own
 * packets to the servers, shared by the library's stand-in (ShadowNetworkJni) and the
 * replacement chat server (stubs/.../chatserver). Every packet starts with the app's 40-byte
 * header (dp/codec/PacketHeader, big-endian on the link): int total length (header included), u16
 * msgType, u16 version, u64 transId, u64 userId, int length, u16 flags, u16 reserved, int crc, int
 * extra. The library hands a packet up to the app with its header in the device's byte order
 * (little-endian) and its body as received.
 * The library's own packets use msgTypes below 16, which the app never uses; the library consumes
 * them and never hands them to the app.
 */
package com.renvanex.stubs.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Wire {
    public static final int HEADER_LEN = 40;
    /** The header's fields, their sizes in bytes. */
    private static final int[] HEADER_FIELDS = {4, 2, 2, 8, 8, 4, 2, 2, 4, 4};
    /** Largest packet accepted; a longer length field means a broken stream. */
    public static final int MAX_PACKET = 1 << 20;

    /** Library -> dispatch server: where are the main (CM) and message servers? Header only. */
    public static final int DISPATCH_REQ = 1;
    /** Dispatch answer: short string CM ip, int CM port, short string message ip, int message port. */
    public static final int DISPATCH_RSP = 2;
    /** Library keep-alive on an idle link (ETKeepLive). Header only, not answered. */
    public static final int KEEP_ALIVE = 3;

    private Wire() {
    }

    /** Reads one whole packet (header included); null at a clean end of stream. */
    public static byte[] readPacket(DataInputStream in) throws IOException {
        int len;
        try {
            len = in.readInt();
        } catch (java.io.EOFException e) {
            return null;
        }
        if (len < HEADER_LEN || len > MAX_PACKET) {
            throw new IOException("bad packet length " + len);
        }
        byte[] packet = new byte[len];
        ByteBuffer.wrap(packet).putInt(len);
        in.readFully(packet, 4, len - 4);
        return packet;
    }

    /** The msgType of a whole packet. */
    public static int msgType(byte[] packet) {
        return ByteBuffer.wrap(packet).getShort(4) & 0xFFFF;
    }

    /** A whole packet as the library hands it to the app: the header little-endian, the body as is. */
    public static byte[] toDeviceOrder(byte[] packet) {
        ByteBuffer link = ByteBuffer.wrap(packet);
        ByteBuffer device = ByteBuffer.wrap(packet.clone()).order(ByteOrder.LITTLE_ENDIAN);
        for (int size : HEADER_FIELDS) {
            if (size == 2) {
                device.putShort(link.getShort());
            } else if (size == 4) {
                device.putInt(link.getInt());
            } else {
                device.putLong(link.getLong());
            }
        }
        return device.array();
    }

    /** A header-only packet of msgType. */
    public static byte[] headerOnly(int msgType) {
        ByteBuffer b = ByteBuffer.allocate(HEADER_LEN);
        b.putInt(HEADER_LEN);
        b.putShort((short) msgType);
        return b.array();
    }
}
