/*
 * Decodes one raw packet from the network layer. The header is read first, and its message type
 * picks a body class; the decoded body goes to AccountProtocol or, for session control notices, to
 * BackworkCenter along with the sender's server type. The method returns false only for message
 * types it does not handle.
 */
package com.renvanex.dp.backwork;

import com.renvanex.dp.chat.message.MsgOffsetInfo;
import com.renvanex.dp.chat.message.MsgRefTriple;
import com.renvanex.dp.chat.message.SessionCtrlNtf;
import com.renvanex.dp.codec.AccountLoginRsp;
import com.renvanex.dp.codec.PacketHeader;
import com.renvanex.dp.protocol.AccountProtocol;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

public class BackworkDecoder
{
    /**
     * One shared header reader is reused by every call, so each decode overwrites the fields left
     * by the previous header.
     */
    private static PacketHeader packetReader = new PacketHeader();

    public static boolean decodePacket(int nFrom, byte[] packet)
    {
        boolean decodeSuc = true;

        // The body readers below continue from wherever decoding the header left this buffer.
        ByteBuffer bb = ByteBuffer.wrap(packet);
        packetReader.decode(bb);
        Log2.verbose("BackworkDecode", "DecodePacket uCmd:" + packetReader.msgType);
        switch (packetReader.msgType)
        {
            case 8219:
            {
                MsgRefTriple tripleRsp = new MsgRefTriple();
                try
                {
                    tripleRsp.read(bb);
                }
                catch (Exception e)
                {
                    // A body that fails to parse is logged and still handed on, holding whatever
                    // fields were filled before the failure; every case below does the same.
                    Log2.warn("BackworkDecode", "eMsgLoginPacketType.CMD_MSG_GET_TOKEN_RSP " + e.getMessage());
                }
                AccountProtocol.handleMsgSvrTokenRsp(tripleRsp);
                break;
            }
            case 8242:
            {
                MsgOffsetInfo objMsgRsp = new MsgOffsetInfo();
                try
                {
                    objMsgRsp.read(bb);
                }
                catch (Exception e)
                {
                    Log2.warn("BackworkDecode", "eMsgLoginPacketType.CMD_MSG_CONNECT_MSG_RSP" + e.getMessage());
                }
                AccountProtocol.handleConnectMsgSvrRsp(objMsgRsp);
                break;
            }
            case 8255:
            {
                SessionCtrlNtf objSessionNtf = new SessionCtrlNtf();

                try
                {
                    objSessionNtf.read(bb);
                }
                catch (Exception e)
                {
                    Log2.warn("BackworkDecode", "eMsgLoginPacketType.CMD_SESSSION_CTRL_NTY" + e.getMessage());
                }

                // nFrom is passed on as the server type, which decides whether the notice affects
                // the CM login (1) or the stream login (2).
                BackworkCenter.getInstance().onSessionCtrlNtf2(nFrom, objSessionNtf);
                break;
            }
            case 8593:
                AccountLoginRsp rsp = new AccountLoginRsp();
                try
                {
                    rsp.decode(bb);
                }
                catch (Exception e)
                {
                    Log2.warn("BackworkDecode", "eLoginPacketType.CMD_MSG_LOGIN_ACCOUNT_RSP " + e.getMessage());
                }

                AccountProtocol.handleMsgLoginRsp(rsp);
                break;
            default:
                // Unhandled types are reported to the caller only through the false result.
                decodeSuc = false;
                break;
        }
        return decodeSuc;
    }

}
