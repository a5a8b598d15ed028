package com.renvanex.dp.protocol;

import com.renvanex.dp.backwork.BackworkSender;
import com.renvanex.dp.chat.message.MsgDeleteReq;
import com.renvanex.dp.chat.message.MsgOffsetInfo;
import com.renvanex.dp.chat.message.MsgRefTriple;
import com.renvanex.dp.chat.message.MsgStateReq;
import com.renvanex.dp.chat.message.MsgStatusReq;
import com.renvanex.dp.codec.AccountLoginRsp;
import com.renvanex.dp.codec.MessageRequest;
import com.renvanex.dp.network.NetworkCenter;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

/**
 * Description: Account requests and responses
 */
public class AccountProtocol {

    /**
     * Request logout
     */
    public static void sendLogout() {
        Log2.verbose("TTAccountNetWork", "sendLogoutNtf()");

        // Logout is a status request with state 4, sent to server 1.
        MsgStatusReq msg = new MsgStatusReq();
        msg.state = 4;

        // The buffer is sized to getSize(); a write longer than that throws
        // BufferOverflowException before anything is sent.
        ByteBuffer bytes = ByteBuffer.allocate(msg.getSize());
        msg.write(bytes);
        // array() hands over the whole backing array, so the packet length equals the allocated
        // size. clear() afterwards only resets the position and does not erase the bytes.
        NetworkCenter.getInstance().sendPacket(1, bytes.array());
        bytes.clear();
    }

    public static void sendDisconnectMsgSvr(int nCode, int uId, long uUID) {
        Log2.verbose("TTAccountNetWork", "disConnectMsgSvrReq nCode = " + " uId = " + uUID);

        // Fields are filled as follows: uUID goes to msgId, nCode to flag and uId to packetIndex.
        // The packet goes to server 2.
        MsgDeleteReq msg = new MsgDeleteReq();
        msg.msgId = uUID;
        msg.flag = nCode;
        msg.packetIndex = uId;

        ByteBuffer bytes = ByteBuffer.allocate(msg.getSize());
        msg.write(bytes);
        NetworkCenter.getInstance().sendPacket(2, bytes.array());
        bytes.clear();
    }

    /**
     * Connect to msg server
     * 
     * @param uUID ID of user
     * @param uDevId1 First device ID
     * @param uDevId2 Second device ID
     * @param nAccountType Account type
     */
    public static void sendConnectMsgSvr(long uUID, long uDevId1, long uDevId2, int nAccountType) {
        Log2.verbose("TTAccountNetWork", "connectMsgSvrReq uId = " + uUID + " uDevId1 = " + uDevId1
                + " uDevId2 = " + uDevId2 + " accountType = " + nAccountType);

        // The user id travels in transId, and the two device ids in msgId and fromId. toId is
        // always 0 here. The request is sent to server 2.
        MsgStateReq msg = new MsgStateReq();
        msg.transId = uUID;
        msg.toId = 0;
        msg.msgId = uDevId1;
        msg.fromId = uDevId2;
        msg.state = nAccountType;

        ByteBuffer bytes = ByteBuffer.allocate(msg.getSize());
        msg.write(bytes);

        NetworkCenter.getInstance().sendPacket(2, bytes.array());
        bytes.clear();
    }

    /**
     * Logs the msg server token response and forwards it to the backwork sender.
     * 
     * @param msg Response triple data
     */
    public static void handleMsgSvrTokenRsp(MsgRefTriple msg) {
        // Logs, then passes the same object on to BackworkSender.sendProtocol unchanged.
        Log2.verbose("TTAccountNetWork", "getMsgSvrTokenRsp muUserId = " + msg.msgId
                + " muToken = " + msg.timeStamp);
        BackworkSender.sendProtocol(msg);
    }

    /**
     * Logs the msg server connect response and forwards it to the backwork sender.
     * 
     * @param msg Response offset info
     */
    public static void handleConnectMsgSvrRsp(MsgOffsetInfo msg) {
        // Logs, then passes the same object on unchanged, like the token response.
        Log2.verbose("TTAccountNetWork", "connectMsgSvrRsp muUserId = " + msg.offsetA
                + " muLoginResult = " + msg.result + " mServerTime = " + msg.offsetB);
        BackworkSender.sendProtocol(msg);
    }

    /**
     * Send the message to login the account.
     * 
     * @param request Request data stored in bean
     * @param uUID ID of user
     */
    public static void sendMsgLogin(MessageRequest request, long uUID) {
        Log2.verbose("TTAccountNetWork", "sendMsgLoginReq imid = " + uUID + " muTransId = "
                + request.transId + " muAccountType = " + request.type + " mszAccount = "
                + request.name + " mstrPassWord = ***" + " muUserType = "
                + request.userId + " muClientVer = " + request.appId + " muSourceType = "
                + request.platform + " mstrLoginInfo = " + request.password + " mstrNetInfo = "
                + request.deviceInfo);

        // uUID is given to encode alongside the request rather than set on it. The login goes to
        // server 1, while the connect and disconnect requests go to server 2.
        ByteBuffer bytes = ByteBuffer.allocate(request.getEncodedSize());
        request.encode(bytes, uUID);
        NetworkCenter.getInstance().sendPacket(1, bytes.array());
        bytes.clear();
    }

    /**
     * Logs the login response and forwards it to the backwork sender.
     * 
     * @param msg Respond data stored in login response bean
     */
    public static void handleMsgLoginRsp(AccountLoginRsp msg) {
        // Only logs and forwards; no login state is changed here.
        Log2.verbose("TTAccountNetWork", "receiveMsgLoginRsp muTransId = " + msg.transId
                + " muLoginResult = " + msg.loginResult + " muUserId = " + msg.userId
                + " muAccountType = " + msg.accountType + " muPhoneId = " + msg.phoneId
                + " muLoginFlag = " + msg.loginFlag + " mstrPassWord = ***"
                + " mnPhoneType = " + msg.phoneType);
        BackworkSender.sendProtocol(msg);
    }
}
