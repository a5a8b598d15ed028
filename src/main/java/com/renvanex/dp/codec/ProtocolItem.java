/*
 * Decodes one list entry: an id, a kind byte, a 16-bit length read from the wire, then a text read
 * as a length-prefixed, zero-terminated short string.
 */
package com.renvanex.dp.codec;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class ProtocolItem implements Serializable {

    public long id; //:u64:7
    public byte kind; //:u8:3
    public short length; //:u16:3
    public String text;

    public void decode( ByteBuffer buffer )
    {
        id = buffer.getLong();
        kind = buffer.get();
        length = buffer.getShort();
        text = StreamBufUtil.readShortString(buffer);
    }

}
