/*
 * Stand-in for a second phone on the replacement chat server (ChatServer): a plain client that
 * speaks the app's packets (stubs/.../net/Wire, 40-byte header + big-endian body) over one TCP
 * link, logs in with an account of stubs/.../Accounts, joins a group, sends private (8243) and
 * group (8465) texts and read receipts (16516), asks for an account's nickname (3090), and keeps
 * every text it is sent (8245, 8466, 8456) and every receipt (16517).
 */
package com.renvanex.stubs.chatserver;

import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.net.Wire;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatPeer {

    /** A text this peer received: group 0 for a private one. */
    public static final class Text {
        public final long msgId;
        public final long from;
        public final long to;
        public final long group;
        public final String content;

        Text(long msgId, long from, long to, long group, String content) {
            this.msgId = msgId;
            this.from = from;
            this.to = to;
            this.group = group;
            this.content = content;
        }
    }

    public final Accounts.Account account;
    private final Socket socket;
    private final OutputStream out;
    private final List<Text> texts = new ArrayList<>();
    private final List<long[]> receipts = new ArrayList<>();
    private final List<Integer> answers = new ArrayList<>();
    private final Map<Long, String> names = new HashMap<>();

    private ChatPeer(Accounts.Account account, int port) throws IOException {
        this.account = account;
        socket = new Socket(InetAddress.getLoopbackAddress(), port);
        out = socket.getOutputStream();
        Thread t = new Thread(this::readLoop, "chatpeer-" + account.imid);
        t.setDaemon(true);
        t.start();
    }

    /** Connects to the server on port and logs in as account; waits up to 10 s for the answer. */
    public static ChatPeer login(Accounts.Account account, int port) throws IOException, InterruptedException {
        ChatPeer peer = new ChatPeer(account, port);
        peer.send(new ChatServer.Out().l(1).i(0).s1(String.valueOf(account.imid)).s1(account.token).l(0).i(1).i(0)
                .s2(account.device).packet(0x2190, account.imid, 0x30));
        if (peer.awaitAnswer(8593) != ChatServer.LOGIN_OK) {
            peer.close();
            throw new IOException("login refused");
        }
        return peer;
    }

    /** Joins group gid; true when the server took it. */
    public boolean joinGroup(long gid) throws IOException, InterruptedException {
        send(new ChatServer.Out().l(2).l(account.imid).i(7).l(gid).packet(0x2082, account.imid, 0x30));
        return awaitAnswer(8323) == 1;
    }

    /** A text (message type 1) to account to. */
    public void sendPrivate(long to, String text) throws IOException {
        send(new ChatServer.Out().l(0).raw(ByteBuffer.wrap(message(to, text))).packet(8243, account.imid, 0x30));
    }

    /** A text (message type 1) to the members of group gid. */
    public void sendGroup(long gid, String text) throws IOException {
        send(new ChatServer.Out().l(0).l(account.imid).l(gid).i(1).raw(ByteBuffer.wrap(message(gid, text)))
                .packet(8465, account.imid, 0x37));
    }

    /** A receipt of receiptType (2 delivered, 3 read) for msgId from peer to. */
    public void sendReceipt(long to, long msgId, int receiptType) throws IOException {
        send(new ChatServer.Out().l(0).l(msgId).l(account.imid).l(to).i(receiptType).i(0).i(0)
                .packet(16516, account.imid, 0x30));
    }

    /** A ChatMessageInfo (dp/chat/message) as the app writes it: sendTime is the addressee. */
    private byte[] message(long to, String text) {
        ChatServer.Out m = new ChatServer.Out().l(System.nanoTime()).l(0).s(1).s(0).l(account.imid).l(to)
                .i(0).i(0).l(ChatServer.now()).i(0).i(0).i(0).b(0).b(0).i(0)
                .i(text.getBytes(StandardCharsets.UTF_8).length).s2(text);
        byte[] p = m.packet(0, 0, 0);
        byte[] body = new byte[p.length - Wire.HEADER_LEN];
        System.arraycopy(p, Wire.HEADER_LEN, body, 0, body.length);
        return body;
    }

    /** The nickname the server gives for account imid, as another phone sees it; null when none came. */
    public synchronized String userName(long imid) throws IOException, InterruptedException {
        names.remove(imid);
        send(new ChatServer.Out().l(account.imid).b(1).i(1).i(1).l(imid).b(3).packet(3090, account.imid, 0x30));
        long end = System.currentTimeMillis() + 10_000;
        while (!names.containsKey(imid) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return names.get(imid);
    }

    /** The texts received so far. */
    public synchronized List<Text> texts() {
        return new ArrayList<>(texts);
    }

    /** Waits up to seconds for a received text with this content; null when none came. */
    public synchronized Text awaitText(String content, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            for (Text t : texts) {
                if (t.content.equals(content)) {
                    return t;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    /** Waits up to seconds for a receipt of receiptType for msgId; true when it came. */
    public synchronized boolean awaitReceipt(long msgId, int receiptType, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            for (long[] r : receipts) {
                if (r[0] == msgId && r[1] == receiptType) {
                    return true;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // closing
        }
    }

    private synchronized int awaitAnswer(int msgType) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            for (int k = 0; k < answers.size(); k += 2) {
                if (answers.get(k) == msgType) {
                    int result = answers.get(k + 1);
                    answers.remove(k);
                    answers.remove(k);
                    return result;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return -1;
            }
            wait(left);
        }
    }

    private void send(byte[] packet) throws IOException {
        synchronized (out) {
            out.write(packet);
            out.flush();
        }
    }

    private void readLoop() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            byte[] p;
            while ((p = Wire.readPacket(in)) != null) {
                onPacket(new ChatServer.In(p));
            }
        } catch (IOException e) {
            // closed
        }
    }

    private synchronized void onPacket(ChatServer.In p) {
        switch (p.msgType) {
            case 8593: // AccountLoginRsp: transId, result
                p.l();
                answers.add(8593);
                answers.add(p.i());
                break;
            case 8323: // GroupCreateRsp: transId, result
                p.l();
                answers.add(8323);
                answers.add(p.i());
                break;
            case 8245: // a private message
                texts.add(read(p.b, 0));
                break;
            case 8466: { // a group message: group id, unread count, message
                long gid = p.l();
                p.i();
                texts.add(read(p.b, gid));
                break;
            }
            case 3091: { // user info: allowed, time, key, 1, count, then per account its fields
                p.b();
                p.l();
                p.b();
                p.b();
                for (int k = p.i(); k > 0; k--) {
                    long imid = p.l();
                    for (int f = p.i(); f > 0; f--) {
                        p.b(); // only the nickname (3) is asked
                        names.put(imid, p.s1());
                    }
                }
                break;
            }
            case 16517: // a receipt: transId, msgId, from, to, type
                p.l();
                long msgId = p.l();
                p.l();
                p.l();
                receipts.add(new long[] {msgId, p.i()});
                break;
            default:
                break;
        }
        notifyAll();
    }

    /** One ChatMessageInfo (msg id at 8, from 20, to 28, content after 74 bytes). */
    private static Text read(ByteBuffer b, long group) {
        int start = b.position();
        long msgId = b.getLong(start + ChatServer.MSG_ID);
        long from = b.getLong(start + ChatServer.MSG_FROM);
        long to = b.getLong(start + ChatServer.MSG_TO);
        b.position(start + 74);
        int len = b.getShort();
        String content = "";
        if (len > 0) {
            byte[] d = new byte[len];
            b.get(d);
            content = new String(d, 0, len - 1, StandardCharsets.UTF_8);
        }
        return new Text(msgId, from, to, group, content);
    }
}
