/*
 * Decodes a session control notice: user id, int control type and one OS byte (13 bytes), then a
 * login string via StreamBufUtil.readString.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.StreamBufUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class SessionCtrlNtf implements Serializable {

    public long userId;
    public int ctrlType;
    public byte osType;
    public String loginInfo;

    public void read(ByteBuffer buf) {
        userId = buf.getLong();
        ctrlType = buf.getInt();
        osType = buf.get();
        loginInfo = StreamBufUtil.readString(buf);
    }

    /**
     * Prints the four fields under labels that differ from the field names.
     */
    @Override
    public String toString() {
        return "TTMsgSessionCtrlNtf{" +
                "muUserId=" + userId +
                ", mnCtrlType=" + ctrlType +
                ", muOSType=" + osType +
                ", mstrLoginInfo=" + loginInfo +
                '}';
    }
}
