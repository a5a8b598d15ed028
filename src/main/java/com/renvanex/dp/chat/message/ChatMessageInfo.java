/*
 * Encodes and decodes one chat message: sixteen fixed fields, then the content string through
 * StreamBufUtil. The bytes carry no field tags, so size, write and read must keep the same fields
 * in the same order and widths. Changing one method without the others shifts every later field.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.StreamBufUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class ChatMessageInfo implements Serializable {

    public long senderId;       // sender user id
    public long receiverId;     // receiver user id
    public short msgType;
    public short msgFlags;
    public long seqId;
    public long sendTime;       // 发送时间
    public int chatType;
    public int subType;
    public long groupId;        // group id
    public  int status;
    public  int retryCount;
    public   int version;
    public byte priority;
    public byte encryptFlag;
    public int extra1;
    public int extra2;
    public String content;      // 消息内容

    /**
     * The fixed fields add up to 74 bytes. The rest is what StreamBufUtil.getStringLen2 reports
     * for content, so the total is right only while that matches what writeString writes.
     */
    public int size(){
        return 8 + 8 + 2 + 2 + 8 + 8 + 4 + 4 + 8 + 4 + 4 + 4 + 1 + 1 + 4 + 4 + StreamBufUtil.getStringLen2(content);
    }

    /**
     * The ByteBuffer must have at least size() bytes remaining, or a put throws
     * BufferOverflowException partway through.
     */
    public void write(ByteBuffer buf) {
        buf.putLong(senderId);
        buf.putLong(receiverId);
        buf.putShort(msgType);
        buf.putShort(msgFlags);
        buf.putLong(seqId);
        buf.putLong(sendTime);
        buf.putInt(chatType);
        buf.putInt(subType);
        buf.putLong(groupId);
        buf.putInt(status);
        buf.putInt(retryCount);
        buf.putInt(version);
        buf.put(priority);
        buf.put(encryptFlag);
        buf.putInt(extra1);
        buf.putInt(extra2);
        StreamBufUtil.writeString(buf, content);
    }

    /**
     * Reads field for field in write's order and leaves the buffer position just past the content
     * string.
     */
    public void read(ByteBuffer buf) {
        senderId = buf.getLong();
        receiverId = buf.getLong();
        msgType = buf.getShort();
        msgFlags = buf.getShort();
        seqId = buf.getLong();
        sendTime = buf.getLong();
        chatType = buf.getInt();
        subType = buf.getInt();
        groupId = buf.getLong();
        status = buf.getInt();
        retryCount = buf.getInt();
        version = buf.getInt();
        priority = buf.get();
        encryptFlag = buf.get();
        extra1 = buf.getInt();
        extra2 = buf.getInt();
        content = StreamBufUtil.readString(buf);
    }
}
