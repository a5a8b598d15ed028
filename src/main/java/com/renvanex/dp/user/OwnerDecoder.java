/*
 * Decodes owner-related response packets chosen by header.msgType and hands each result to
 * OwnerInvoker.sendProtocol, which has OwnerThread post it on EventBus to whichever subscriber
 * takes that type. Unknown types return false so that the caller can try other decoders.
 */
package com.renvanex.dp.user;

import com.renvanex.dp.chat.message.MsgHeaderInfo;
import com.renvanex.dp.chat.message.ReadReceiptInfo;
import com.renvanex.dp.codec.PacketHeader;
import com.renvanex.dp.codec.ProtocolDecodeRsp;
import com.renvanex.dp.group.protocol.GroupInfoPacket;
import com.renvanex.dp.group.protocol.GroupListPacket;
import com.renvanex.dp.group.protocol.StatusPacket;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

public class OwnerDecoder {
    public static boolean decodePacket(int so, PacketHeader header, ByteBuffer buf) {
        Log2.verbose("OwnerDecode", "decodePacket() uCmd=" + header.msgType);
        // Stays true for every listed type, even when decoding throws.
        boolean handled = true;
        switch (header.msgType) {
            case 58901: {
                GroupInfoPacket packet = new GroupInfoPacket();
                // A decode failure is only logged; the partly filled object is still forwarded, so
                // subscribers receive whatever fields were read before the exception.
                try {
                    packet.decode(buf);
                } catch (Exception e) {
                    Log2.warn("OwnerDecode", "PROTOCOL_ACCOUNT_SERVER_TYPE.CMD_USER_QUERY_ACCOUNT_RSP " + e.getMessage());
                }
                OwnerInvoker.sendProtocol(packet);
                break;
            }
            case 16545: {
                ReadReceiptInfo info = new ReadReceiptInfo();
                try {
                    info.read(buf);
                } catch (Exception e) {
                    Log2.warn("OwnerDecode", "eThirdPacketType.CMD_MSG_THIRD_GET_TOKEN_RSP " + e.getMessage());
                }
                OwnerInvoker.sendProtocol(info);
                break;
            }
            case 8204: {
                MsgHeaderInfo info = new MsgHeaderInfo();
                try {
                    info.read(buf);
                } catch (Exception e) {
                    Log2.warn("OwnerDecode", "eMsgLoginPacketType.CMD_MSG_GET_FRIENDLIST_VER_RSP " + e.getMessage());
                }
                OwnerInvoker.sendProtocol(info);
                break;
            }
            // StatusPacket is the type ModifySelfInfoTask.onEvent receives, where its level is
            // matched against the task's stored key.
            case 3087: {
                StatusPacket packet = new StatusPacket();
                try {
                    packet.decode(buf);
                } catch (Exception e) {
                    Log2.warn("OwnerDecode", "eFriendPacketType.CMD_SET_USERINFO_RSP " + e.getMessage());
                }
                OwnerInvoker.sendProtocol(packet);
                break;
            }
            case 3091: {
                GroupListPacket packet = new GroupListPacket();
                try {
                    packet.decode(buf);
                } catch (Exception e) {
                    Log2.warn("OwnerDecode", "eFriendPacketType.CMD_GETFRIEND_RSP " + e.getMessage());
                }
                OwnerInvoker.sendProtocol(packet);
                break;
            }
            case 3105: {
                ProtocolDecodeRsp packet = new ProtocolDecodeRsp();
                try {
                    packet.decode(buf);
                } catch (Exception e) {
                    Log2.warn("OwnerDecode", "ePROTOCOL_UIS_TYPE.UIS_DIRECT_GET_ICON_LIST_RSP " + e.getMessage());
                }
                OwnerInvoker.sendProtocol(packet);
                break;
            }
            default: {
                // Unknown types leave buf unread and send nothing.
                handled = false;
                break;
            }
        }
        return handled;
    }
}
