package com.renvanex.dp.connection;

import android.os.Bundle;

import com.renvanex.dp.channel.ConnectAidl;
import com.renvanex.dp.channel.ConnectCallbackAidlStub;
import com.renvanex.dp.chat.decode.GroupChatDecoder;
import com.renvanex.dp.chat.decode.SingleChatDecoder;
import com.renvanex.dp.codec.PacketHeader;
import com.renvanex.dp.group.GroupPacketDecoder;
import com.renvanex.dp.login.event.LoginCMStatusChangeEvent;
import com.renvanex.dp.model.Wrapper;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.user.OwnerDecoder;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.dp.user.OwnerThread;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

import de.greenrobot.event.EventBus;

/**
 * Main-process side of the server channel. Calls go to the service through the ConnectAidl binder
 * (whose method names do not say what they do, see ConnectAidlImpl); what the service sends back
 * arrives on the callback registered here. A failed remote call is logged and dropped.
 */
public class Connection {

    private ConnectAidl session;

    private ConnectCallbackAidlStub callback = new ConnectCallbackAidlStub() {
        /**
         * CM login result: code is the login result (0 for a plain status change), status the
         * CM status (0 failed, 1 logging in, 2 logged in).
         */
        @Override
        public void onProgress(int code, int status) {
            OwnerInvoker.onLoginRsp(code, status);
            EventBus.getDefault().post(new LoginCMStatusChangeEvent(status));
        }

        /**
         * Message (stream) server status: 0 idle, 1 logging in, 2 logged in.
         */
        @Override
        public void onCode(int status) {
            EventBus.getDefault().post(new Wrapper(status));
        }

        /**
         * Packets the service did not decode itself, handed to the main-process decoders in turn.
         */
        @Override
        public void onData(int server, byte[] packet) {
            decodePacket(server, packet);
        }

        /**
         * Session control from the server (ctrlType 20 is a kick-out), or loginResult 8 as (0, 0, null).
         */
        @Override
        public void onResult(int reason, int osType, String loginInfo) {
            Bundle args = new Bundle();
            args.putInt("reason", reason);
            args.putInt("osType", osType);
            args.putString("loginInfo", loginInfo);
            OwnerCenter.getInstance().getOwnerThread().send(OwnerThread.MSG_ON_KICKOUT, args);
        }
    };

    /**
     * Hands a packet to the main-process decoders in turn. Also reached without a bound service,
     * through NotifyService, for a packet the service broadcast while no callback was registered.
     */
    public static void decodePacket(int server, byte[] packet) {
        if (packet == null || packet.length == 0) {
            return;
        }
        ByteBuffer buf = ByteBuffer.wrap(packet);
        PacketHeader header = new PacketHeader();
        header.decode(buf);
        if (!OwnerDecoder.decodePacket(server, header, buf)
                && !GroupPacketDecoder.decodePacket(header, buf)
                && !SingleChatDecoder.decodePacket(header, buf)
                && !GroupChatDecoder.decode(header, buf)) {
            Log2.verbose("Connection", "onData() unhandled msgType=" + header.msgType + " server=" + server);
        }
    }

    public Connection(ConnectAidl session) {
        this.session = session;
        try {
            session.registerCallback(callback);
        } catch (Exception e) {
            Log2.warn("Connection", "registerCallback " + e);
        }
    }

    /**
     * server 1 is the main (CM) server, 2 the message server.
     */
    public void sendData(int server, byte[] data) {
        try {
            session.sendData(server, data);
        } catch (Exception e) {
            Log2.warn("Connection", "sendData " + e);
        }
    }

    /**
     * CM login with the saved account.
     */
    public void login(long imid, String token) {
        try {
            session.report(imid, token);
        } catch (Exception e) {
            Log2.warn("Connection", "login " + e);
        }
    }

    /**
     * Message (stream) server login.
     */
    public void login() {
        try {
            session.stop();
        } catch (Exception e) {
            Log2.warn("Connection", "login stream " + e);
        }
    }

    /**
     * CM logout.
     */
    public void logout() {
        try {
            session.start();
        } catch (Exception e) {
            Log2.warn("Connection", "logout " + e);
        }
    }

    /**
     * Message (stream) server logout after delay ms.
     */
    public void stopWithDelay(int delay) {
        try {
            session.setMode(delay);
        } catch (Exception e) {
            Log2.warn("Connection", "stopWithDelay " + e);
        }
    }

    /**
     * CM status: -1 unknown, 0 logged out, 1 logging in, 2 logged in.
     */
    public int getLoginState() {
        try {
            return session.getStatus();
        } catch (Exception e) {
            Log2.warn("Connection", "getLoginState " + e);
            return -1;
        }
    }

    /**
     * Message server status: 0, 1, 2 (online).
     */
    public int getOnlineState() {
        try {
            return session.getMode();
        } catch (Exception e) {
            Log2.warn("Connection", "getOnlineState " + e);
            return 0;
        }
    }

    public void resetNetwork() {
        try {
            session.flush();
        } catch (Exception e) {
            Log2.warn("Connection", "resetNetwork " + e);
        }
    }
}
