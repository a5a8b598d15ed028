/*
 * Decodes one typed member attribute: a 32-bit type code, then a value whose width valueType picks
 * from that code. Only the field matching that width is set; the other value fields keep their
 * defaults.
 */
package com.renvanex.dp.group.packet;

import com.renvanex.dp.codec.StreamBufUtil;
import com.renvanex.nb.log.Log2;

import java.io.Serializable;
import java.nio.ByteBuffer;

//群用户属性
public class GroupMemberAttr implements Serializable {
    public int attrType; //:u32

    public byte byteValue;//:u8 
    public short shortValue;//:u16 
    public int intValue;
    public long longValue;//:u64 
    public String stringValue;

    // 按属性类型决定值的编码: 1 byte, 2 short, 3 int, 4 long, 5 短字符串
    public long valueType() {
        // Code 0x11 maps to 5 (short string), 0x12 to 1 (one byte) and 0x13 to 3 (int); codes not
        // listed return 0.
        switch (attrType) {
        case 0x1:
        case 0x2:
        case 0x3:
        case 0x5:
        case 0x11:
            return 0x5;
        case 0x4:
        case 0x8:
        case 0xa:
            return 0x4;
        case 0x6:
        case 0x7:
        case 0xb:
        case 0x12:
        case 0xe:
            return 0x1;
        case 0x9:
        case 0xd:
        case 0xf:
        case 0x10:
        case 0x13:
            return 0x3;
        }

        Log2.warn("GroupBaseStruct", "getValueType() error: muInfoType=" + attrType);
        return 0;
    }

    public void decode(ByteBuffer buffer) {
        attrType = buffer.getInt();
        if (valueType() == 1) {
            byteValue = buffer.get();
        } else if (valueType() == 2) {
            shortValue = buffer.getShort();
        } else if (valueType() == 3) {
            intValue = buffer.getInt();
        } else if (valueType() == 4) {
            longValue = buffer.getLong();
        } else if (valueType() == 5) {
            stringValue = StreamBufUtil.readShortString(buffer);
        } else {
            // For an unlisted type only the four type bytes are consumed, and a warning is logged.
            Log2.warn("GroupBaseStruct", "decodePacket() error: muInfoType=" + attrType);
        }
    }

}
