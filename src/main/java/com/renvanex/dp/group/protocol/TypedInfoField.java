/*
 * Encodes and decodes one tagged value: a leading info-type byte, which getValueType maps to one
 * of seven value layouts, followed by that layout's bytes. computeSize, encode and decode all
 * branch on this same mapping, so they agree only while they share it. Unknown info types map to
 * 0, leaving just the type byte plus a logged warning.
 */
package com.renvanex.dp.group.protocol;

import com.renvanex.dp.codec.StreamBufUtil;
import com.renvanex.nb.log.Log2;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class TypedInfoField implements Serializable
{
    /**
     * Sole input to getValueType; set it before calling computeSize or encode.
     */
    public byte infoType;

    public byte byteValue; // 1

    public short shortValue; // 2

    public int intValue; // 4

    public long longValue; // 8

    /**
     * Used only by layouts 5 and 6.
     */
    public String stringValue;

    /**
     * Counts the type byte plus the value bytes. Info type 1 maps to layout 6, giving 1 + 1 + 2 +
     * the length from getShortStringLen2. Info type 27 maps to layout 7, giving 1 + 8 + 4 = 13.
     */
    public int computeSize()
    {
        int size = 1;

        // getValueType is re-evaluated in every branch, so for an unknown info type its own
        // warning is logged once per test before the final warning below.
        if (getValueType() == 0x01)
        {
            size += 1;
        }
        else if (getValueType() == 0x02)
        {
            size += 2;
        }
        else if (getValueType() == 0x03)
        {
            size += 4;
        }
        else if (getValueType() == 0x04)
        {
            size += 8;
        }
        else if (getValueType() == 0x05)
        {
            size += StreamBufUtil.getShortStringLen2(stringValue);
        }
        else if (getValueType() == 0x06)
        {
            size += 1 + 2 + StreamBufUtil.getShortStringLen2(stringValue);
        }
        else if (getValueType() == 0x07)
        {
            size += 8 + 4;
        }
        else
        {
            // An unknown info type still counts its one type byte, matching what encode writes.
            Log2.warn("GetFriendListPacket", "getSize() error: valueType=" + getValueType());
        }

        return size;
    }

    /**
     * Writes the fields chosen by the layout in the same order decode reads them; for an unknown
     * type only the info-type byte is written.
     */
    public void encode(ByteBuffer buf)
    {
        buf.put(infoType);
        if (getValueType() == 0x01)
        {
            buf.put(byteValue);
        }
        else if (getValueType() == 0x02)
        {
            buf.putShort(shortValue);
        }
        else if (getValueType() == 0x03)
        {
            buf.putInt(intValue);
        }
        else if (getValueType() == 0x04)
        {
            buf.putLong(longValue);
        }
        else if (getValueType() == 0x05)
        {
            StreamBufUtil.writeShortString(buf, stringValue);
        }
        else if (getValueType() == 0x06)
        {
            // Layout 6 writes a byte, a short and a short string, mirroring the three-part size in
            // computeSize.
            buf.put(byteValue);
            buf.putShort(shortValue);
            StreamBufUtil.writeShortString(buf, stringValue);
        }
        else if (getValueType() == 0x07)
        {
            buf.putLong(longValue);
            buf.putInt(intValue);
        }
    }

    public byte getValueType()
    {
        // Stays 0 for any info type not listed, and 0 matches no layout branch in the other
        // methods.
        byte valueType = 0;

        // maps the info type to the encoding of its value
        switch (infoType)
        {
            case 1:
            {
                valueType = 6;
            }
            break;

            case 3:
            case 8:
            case 9:
            case 10:
            case 13:
            case 14:
            case 18:
            case 20:
            case 23:
            case 24:
            case 25:
            case 26:
            case 28:
            case 32:
            {
                valueType = 5;
            }
            break;

            case 4:
            case 5:
            case 6:
            case 7:
            case 15:
            case 16:
            case 17:
            case 19:
            case 21:
            case 30:
            case 33:
            {
                valueType = 1;
            }
            break;

            case 22:
            {
                valueType = 4;
            }
            break;

            case 27:
            {
                valueType = 7;
            }
            break;

            case 31:
            {
                valueType = 3;
            }
            break;

            default:
            {
                Log2.warn("GetFriendListPacket", "getValueType() error: muInfoType=" + infoType);
            }
            break;
        }

        return valueType;
    }

    /**
     * Reads the info type first because the layout depends on it; fields the layout does not set
     * keep their earlier values if an instance is reused.
     */
    public void decode(ByteBuffer buf)
    {
        infoType = buf.get();
        if (getValueType() == 0x01)
        {
            byteValue = buf.get();
        }
        else if (getValueType() == 0x02)
        {
            shortValue = buf.getShort();
        }
        else if (getValueType() == 0x03)
        {
            intValue = buf.getInt();
        }
        else if (getValueType() == 0x04)
        {
            longValue = buf.getLong();
        }
        else if (getValueType() == 0x05)
        {
            stringValue = StreamBufUtil.readShortString(buf);
        }
        else if (getValueType() == 0x06)
        {
            byteValue = buf.get();
            shortValue = buf.getShort();
            stringValue = StreamBufUtil.readShortString(buf);
        }
        else if (getValueType() == 0x07)
        {
            longValue = buf.getLong();
            intValue = buf.getInt();
        }
        else
        {
            // Only the type byte is consumed for an unknown type, so the bytes after it are left
            // for whatever reads the buffer next.
            Log2.warn("GetFriendListPacket", "decodePacket() error: muInfoType=" + infoType);
        }
    }
}
