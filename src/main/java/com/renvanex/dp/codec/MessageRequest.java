/*
 * Builds an outgoing request packet: getEncodedSize totals its bytes, and encode writes a 40-byte
 * PacketHeader whose cmd carries that total, then the body fields, then the attached PacketList.
 * Both methods walk the same fields in the same order, and a buffer sized from getEncodedSize must
 * hold everything encode writes.
 */
package com.renvanex.dp.codec;

import com.renvanex.dp.model2.PacketList;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageRequest implements Serializable {

    public long transId;
    public int type;
    public String name;

    private final int MAX_NAME_LEN = 127;
    public String nick;
    public long userId;
    public int appId;
    public int platform;
    private final int MAX_NICK_LEN = 253;
    public String password;
    private final int MAX_PWD_LEN = 8;
    public String deviceInfo;
    private final int MAX_INFO_LEN = 1024;
    public PacketList header = new PacketList();

    public int getEncodedSize()
    {
        int size = 0;
        // 52 covers the 40-byte header plus transId (8 bytes) and type (4 bytes).
        size += 52;
        size += StreamBufUtil.getShortStringLenLimited(name, MAX_NAME_LEN);
        size += StreamBufUtil.getShortStringLenLimited(nick, MAX_NICK_LEN);
        // These add userId (8), appId (4) and platform (4), matching the three fixed-width writes
        // between the strings.
        size += 8;
        size += 4;
        size += 4;
        size += StreamBufUtil.getStringLenLimited(password, MAX_INFO_LEN);
        size += StreamBufUtil.getStringLenLimited(deviceInfo, MAX_PWD_LEN);
        size += header.getPacketSize();
        return size;
    }

    // 包头的transId取传入的userId
    public void encode( ByteBuffer buffer , long userId )
    {
        PacketHeader header = new PacketHeader();
        header.msgType = 0x2190;
        header.transId = userId;
        // The header's cmd field carries the whole packet length, header included, from
        // getEncodedSize.
        header.cmd = getEncodedSize();
        header.reserved = 0x30;
        header.encode(buffer);

        buffer.putLong(transId);
        buffer.putInt(type);
        StreamBufUtil.writeShortStringLimited(buffer, name, MAX_NAME_LEN);
        StreamBufUtil.writeShortStringLimited(buffer, nick, MAX_NICK_LEN);
        buffer.putLong(this.userId);
        buffer.putInt(appId);
        buffer.putInt(platform);
        StreamBufUtil.writeStringLimited(buffer, password, MAX_INFO_LEN);
        StreamBufUtil.writeStringLimited(buffer, deviceInfo, MAX_PWD_LEN);
        // The PacketList goes last, after both length-prefixed strings.
        this.header.writeTo(buffer);
    }

}
