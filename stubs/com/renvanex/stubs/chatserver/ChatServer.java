/*
 * Replacement for the app's chat servers: the dispatch server, the main ("CM", server 1) server
 * and the message ("stream", server 2) server, on one loopback port (config.properties:
 * DEFAULT_DISPATCH_IP / DispatchPort). It speaks the app's packets (40-byte dp/codec/PacketHeader
 * + big-endian body, see stubs/.../net/Wire) and answers each command the app sends from its own
 * state: accounts (the shared store stubs/.../Accounts, filled by the web API's register),
 * nicknames and other profile fields, avatar info, the third-party token, groups and their members
 * (stubs/.../Groups), private and group messages and receipts, which it delivers to the addressed
 * clients that are logged in and keeps for the others until their next login.
 * Start: ChatServer.start(port) (tests, the start) or main [port].
 */
package com.renvanex.stubs.chatserver;

import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.Groups;
import com.renvanex.stubs.net.Wire;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ChatServer {

    /** Login results (AccountLoginRsp.loginResult): the app takes 1 as success, 8 as "drop the credentials". */
    public static final int LOGIN_OK = 1;
    public static final int LOGIN_BUSY = 3;
    public static final int LOGIN_BAD_ACCOUNT = 8;
    /** SessionCtrlNtf.ctrlType of a kick-out: the account logged in elsewhere. */
    public static final int CTRL_KICK_OUT = 20;
    /** A link silent for this long (no packet, no keep-alive; the app sends one each 90 s) is closed. */
    static final int IDLE_MS = 4 * 90 * 1000;

    private final ServerSocket serverSocket;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    /** imid -> its logged-in main link, and its logged-in message link. */
    private final Map<Long, Conn> cmOnline = new HashMap<>();
    private final Map<Long, Conn> msgOnline = new HashMap<>();
    /** Packets for accounts that were not logged in, delivered at their next login. */
    private final Map<Long, List<byte[]>> offline = new HashMap<>();
    private final Map<Long, Long> thirdTokens = new HashMap<>();
    /** Group messages by id (the ChatMessageInfo as delivered), and per account and group the ids it missed. */
    private final Map<Long, byte[]> groupMessages = new HashMap<>();
    private final Map<Long, Map<Long, List<Long>>> groupUnread = new HashMap<>();
    /** One per JVM, as the accounts and groups are: ids go on after a restart, as a real server's do. */
    private static final AtomicLong nextMsgId = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    private final MediaCommands media = new MediaCommands(this);
    private volatile boolean loginOpen = true;
    private volatile boolean running = true;

    private ChatServer(ServerSocket s) {
        this.serverSocket = s;
    }

    public static ChatServer start(int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        final ChatServer server = new ChatServer(s);
        Thread t = new Thread(server::acceptLoop, "chatserver-accept");
        t.setDaemon(true);
        t.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        ChatServer s = start(port);
        System.out.println("chat server on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closing
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** While closed, logins are refused with LOGIN_BUSY (the app tries again later). */
    public void setLoginOpen(boolean open) {
        loginOpen = open;
    }

    /** imid's logged-in message link, or null. */
    synchronized Conn msgLink(long imid) {
        return msgOnline.get(imid);
    }

    /** True while imid is logged in on a main link. */
    public synchronized boolean isOnline(long imid) {
        return cmOnline.containsKey(imid);
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = serverSocket.accept();
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(c::run, "chatserver-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /** Offsets in a ChatMessageInfo (dp/chat/message): msg id, from, to, time (seconds). */
    static final int MSG_ID = 8, MSG_FROM = 20, MSG_TO = 28, MSG_TIME = 44;

    void handle(Conn c, In p) {
        switch (p.msgType) {
            case Wire.DISPATCH_REQ: {
                String host = c.socket.getLocalAddress().getHostAddress();
                int port = c.socket.getLocalPort();
                c.send(new Out().s1(host).i(port).s1(host).i(port).packet(Wire.DISPATCH_RSP, 0, 0));
                break;
            }
            case Wire.KEEP_ALIVE:
                break; // it only keeps the link from timing out
            case 0x2190:
                login(c, p);
                break;
            case 8195: // MsgStatusReq state 4: logout
                logout(c);
                break;
            case 8241:
                streamLogin(c, p);
                break;
            case 8256: // MsgDeleteReq: leave the message server
                synchronized (this) {
                    if (c.msgImid != 0 && msgOnline.get(c.msgImid) == c) {
                        msgOnline.remove(c.msgImid);
                    }
                    c.msgImid = 0;
                }
                break;
            case 16544:
                thirdToken(c, p);
                break;
            case 3090:
                userInfo(c, p);
                break;
            case 3086:
                setSelfInfo(c, p);
                break;
            case 0x0c20:
                avatarInfo(c, p);
                break;
            case 0x2082:
                groupMemberOpt(c, p);
                break;
            case 0x2089:
                groupQuit(c, p);
                break;
            case 8243:
                privateMessage(c, p);
                break;
            case 16516:
                privateReceipt(c, p);
                break;
            case 8465:
                groupMessage(c, p);
                break;
            case 8482:
                groupOfflineCount(c, p);
                break;
            case 8484:
                groupOfflineIds(c, p);
                break;
            case 8487:
                groupOfflineContent(c, p);
                break;
            case 8486:
                groupOfflineRead(c, p);
                break;
            case 8457: // FileTransferReq: a member's delivered/read receipt of a group message; no group notice carries it
                break;
            default:
                if (!media.handle(c, p)) System.err.println("chatserver: command " + p.msgType + " not served");
                break;
        }
    }

    /** MessageRequest 0x2190 -> AccountLoginRsp 8593. A second login of an account kicks out the first. */
    private void login(Conn c, In p) {
        long transId = p.l();
        int type = p.i();
        String name = p.s1();
        String token = p.s1();
        long flags = p.l();
        p.i(); // app version
        p.i(); // channel
        String deviceInfo = p.s2();
        long imid;
        try {
            imid = Long.parseLong(name.trim());
        } catch (NumberFormatException e) {
            imid = 0;
        }
        int result;
        Conn old = null;
        List<byte[]> queued = null;
        synchronized (this) {
            if (!loginOpen) {
                result = LOGIN_BUSY;
            } else if (!Accounts.check(imid, token)) {
                result = LOGIN_BAD_ACCOUNT;
            } else {
                result = LOGIN_OK;
                old = cmOnline.get(imid);
                if (old == c) {
                    old = null;
                }
                if (c.imid != 0 && c.imid != imid && cmOnline.get(c.imid) == c) {
                    cmOnline.remove(c.imid);
                }
                c.imid = imid;
                cmOnline.put(imid, c);
                if (old != null) {
                    old.imid = 0;
                }
                queued = offline.remove(imid);
            }
        }
        if (old != null) {
            old.send(new Out().l(imid).i(CTRL_KICK_OUT).b(1).s2(deviceInfo).packet(8255, imid, 0x30));
        }
        c.send(new Out().l(transId).i(result).l(result == LOGIN_OK ? imid : 0).i(type).l(0).l(flags).s1("").i(0)
                .packet(8593, imid, 0x30));
        if (queued != null) {
            for (byte[] q : queued) {
                c.send(q);
            }
        }
    }

    private synchronized void logout(Conn c) {
        if (c.imid != 0 && cmOnline.get(c.imid) == c) {
            cmOnline.remove(c.imid);
        }
        c.imid = 0;
    }

    /** MsgStateReq 8241 -> MsgOffsetInfo 8242 (result, imid, server time s); needs the main login. */
    private void streamLogin(Conn c, In p) {
        long imid = p.l();
        int result;
        synchronized (this) {
            result = cmOnline.containsKey(imid) ? 1 : 0;
            if (result == 1) {
                c.msgImid = imid;
                msgOnline.put(imid, c);
            }
        }
        c.send(new Out().i(result).l(imid).l(now()).packet(8242, imid, 0x30));
        if (result == 1) media.onStreamLogin(c, imid);
    }

    /** AckRequest 16544 -> ReadReceiptInfo 16545 (session, imid, source, token; token 0: refused). */
    private void thirdToken(Conn c, In p) {
        long session = p.l();
        long imid = p.l();
        int source = p.i();
        long token = 0;
        synchronized (this) {
            if (imid != 0 && c.imid == imid) {
                Long t = thirdTokens.get(imid);
                if (t == null) {
                    t = (random.nextLong() >>> 1) | 1;
                    thirdTokens.put(imid, t);
                }
                token = t;
            }
        }
        c.send(new Out().l(session).l(imid).i(source).l(token).packet(16545, imid, 0x30));
    }

    /** How the app's TypedInfoField carries each info type: 1 byte, 3 int, 4 long, 5 short string, 6 signature, 7 long+int. */
    static int valueType(int infoType) {
        switch (infoType) {
            case 1:
                return 6;
            case 3: case 8: case 9: case 10: case 13: case 14: case 18: case 20: case 23: case 24: case 25: case 26:
            case 28: case 32:
                return 5;
            case 4: case 5: case 6: case 7: case 15: case 16: case 17: case 19: case 21: case 30: case 33:
                return 1;
            case 22:
                return 4;
            case 27:
                return 7;
            case 31:
                return 3;
            default:
                return 0;
        }
    }

    /** One TypedInfoField of an account: nickname (3), signature (1), theme (33); other types empty. */
    static void writeField(Out o, int infoType, Accounts.Account a) {
        o.b(infoType);
        switch (valueType(infoType)) {
            case 1:
                o.b(infoType == 33 ? a.theme : 0);
                break;
            case 3:
                o.i(0);
                break;
            case 4:
                o.l(0);
                break;
            case 5:
                o.s1(infoType == 3 ? a.nickname : "");
                break;
            case 6:
                o.b(0).s(0).s1(a.signature);
                break;
            case 7:
                o.l(0).i(0);
                break;
            default:
                break;
        }
    }

    /** IdListPacket 3090 -> GroupListPacket 3091: the asked fields of each asked account that exists. */
    private void userInfo(Conn c, In p) {
        long owner = p.l();
        byte key = p.b();
        int idCount = p.i();
        int dataLength = p.i();
        long[] ids = new long[Math.max(0, idCount)];
        for (int k = 0; k < ids.length; k++) {
            ids[k] = p.l();
        }
        byte[] types = new byte[Math.max(0, dataLength)];
        p.b.get(types);
        boolean allowed;
        synchronized (this) {
            allowed = c.imid != 0;
        }
        List<Accounts.Account> found = new ArrayList<>();
        if (allowed) {
            for (long id : ids) {
                Accounts.Account a = Accounts.get(id);
                if (a != null) {
                    found.add(a);
                }
            }
        }
        Out o = new Out().b(allowed ? 1 : 0).l(now()).b(key).b(1).i(found.size());
        for (Accounts.Account a : found) {
            int known = 0;
            for (byte t : types) {
                known += valueType(t) != 0 ? 1 : 0;
            }
            o.l(a.imid).i(known);
            for (byte t : types) {
                if (valueType(t) != 0) {
                    writeField(o, t, a);
                }
            }
        }
        c.send(o.packet(3091, owner, 0x30));
    }

    /** FriendListPacket 3086 -> StatusPacket 3087: sets the caller's own nickname, signature or theme. */
    private void setSelfInfo(Conn c, In p) {
        long owner = p.l();
        byte key = p.b();
        int count = p.i();
        Accounts.Account a;
        synchronized (this) {
            a = owner != 0 && c.imid == owner ? Accounts.get(owner) : null;
        }
        boolean ok = a != null;
        for (int k = 0; k < count && ok; k++) {
            int infoType = p.b();
            switch (valueType(infoType)) {
                case 1: {
                    byte v = p.b();
                    if (infoType == 33) {
                        a.theme = v;
                    }
                    break;
                }
                case 3:
                    p.i();
                    break;
                case 4:
                    p.l();
                    break;
                case 5: {
                    String v = p.s1();
                    if (infoType == 3) {
                        a.nickname = v;
                    }
                    break;
                }
                case 6: {
                    p.b();
                    p.b.getShort();
                    a.signature = p.s1();
                    break;
                }
                case 7:
                    p.l();
                    p.i();
                    break;
                default:
                    ok = false; // a field the server can't read past
                    break;
            }
        }
        c.send(new Out().l(owner).b(ok ? 1 : 0).b(key).packet(3087, owner, 0x30));
    }

    /** ProtocolEncodeReq 0x0c20 -> ProtocolDecodeRsp 3105: the avatar file of each asked account that has one. */
    private void avatarInfo(Conn c, In p) {
        long transId = p.l();
        long owner = p.l();
        byte kind = p.b();
        int count = Math.max(0, Math.min(p.i(), 128));
        boolean allowed;
        synchronized (this) {
            allowed = c.imid != 0;
        }
        List<Accounts.Account> found = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            Accounts.Account a = Accounts.get(p.l());
            if (allowed && a != null && a.avatarUri != null && !a.avatarUri.isEmpty()) {
                found.add(a);
            }
        }
        Out o = new Out().l(transId).b(allowed ? 1 : 0).b(0).l(transId).b(1).i(found.size());
        for (Accounts.Account a : found) {
            String text = "u=" + a.imid + "&v=" + a.avatarVersion + "&filename=" + a.avatarUri;
            o.l(a.imid).b(kind).s(text.getBytes(StandardCharsets.UTF_8).length).s1(text);
        }
        c.send(o.packet(3105, owner, 0x30));
    }

    /** GroupMemberOptReq 0x2082 (opt 7: the caller joins the group) -> GroupCreateRsp 8323. */
    private void groupMemberOpt(Conn c, In p) {
        long transId = p.l();
        long self = p.l();
        int opt = p.i();
        long gid = p.l();
        boolean ok;
        synchronized (this) {
            ok = opt == 7 && self != 0 && c.imid == self && Groups.join(gid, self);
        }
        String name = Groups.name(gid);
        c.send(new Out().l(transId).i(ok ? 1 : 0).l(now()).i(opt).l(gid).i(0)
                .i(Groups.members(gid).size()).s2(name == null ? "" : name).packet(8323, self, 0x37));
    }

    /** GroupQuitReq 0x2089 -> GroupFlagRsp 8330 (flag 1: the caller has left the group). */
    private void groupQuit(Conn c, In p) {
        long transId = p.l();
        long self = p.l();
        long gid = p.l();
        boolean ok;
        synchronized (this) {
            ok = self != 0 && c.imid == self && Groups.quit(gid, self);
        }
        c.send(new Out().l(transId).l(gid).l(self).i(ok ? 1 : 0).packet(8330, self, 0x37));
    }

    /** Sends packet to imid's main link, or keeps it for its next login. */
    private synchronized void deliver(long imid, byte[] packet) {
        Conn to = cmOnline.get(imid);
        if (to != null) {
            to.send(packet);
        } else {
            offline.computeIfAbsent(imid, k -> new ArrayList<>()).add(packet);
        }
    }

    /** Copies the ChatMessageInfo at the body's position, stamped with a new message id and the server time. */
    private byte[] stamp(In p, long msgId) {
        byte[] m = new byte[p.b.remaining()];
        p.b.get(m);
        ByteBuffer.wrap(m).putLong(MSG_ID, msgId).putLong(MSG_TIME, now());
        return MediaCommands.withPictureAddress(m);
    }

    /** UserMessageReq 8243 -> SessionSyncInfo 8244 to the sender, the message (8245) to the addressee. */
    private void privateMessage(Conn c, In p) {
        p.l();
        int start = p.b.position();
        long task = p.b.getLong(start);
        long from = p.b.getLong(start + MSG_FROM);
        long to = p.b.getLong(start + MSG_TO);
        boolean ok;
        synchronized (this) {
            ok = from != 0 && c.imid == from && Accounts.get(to) != null;
        }
        long msgId = ok ? nextMsgId.getAndIncrement() : 0;
        if (ok) {
            deliver(to, new Out().raw(ByteBuffer.wrap(stamp(p, msgId))).packet(8245, to, 0x30));
        }
        c.send(new Out().i(ok ? 1 : 0).l(task).l(msgId).l(from).l(now()).packet(8244, from, 0x30));
    }

    /** MsgReceiptReq 16516 -> the same receipt (16517) to its addressee. */
    private void privateReceipt(Conn c, In p) {
        int start = p.b.position();
        long to = p.b.getLong(start + 24);
        synchronized (this) {
            if (c.imid == 0 || Accounts.get(to) == null) {
                return;
            }
        }
        deliver(to, new Out().raw(p.b).packet(16517, to, 0x30));
    }

    /** GroupMessageReq 8465 -> GroupRecallPacket 8464 to the sender, MsgContentInfo 8466 to every other member. */
    private void groupMessage(Conn c, In p) {
        p.l();
        long self = p.l();
        long gid = p.l();
        p.i();
        int start = p.b.position();
        long task = p.b.getLong(start);
        boolean ok;
        synchronized (this) {
            ok = self != 0 && c.imid == self && Groups.members(gid).contains(self);
        }
        long msgId = ok ? nextMsgId.getAndIncrement() : 0;
        if (ok) {
            byte[] m = stamp(p, msgId);
            synchronized (this) {
                groupMessages.put(msgId, m);
                Groups.messageHeld(gid);
                for (long member : Groups.members(gid)) {
                    Conn to = cmOnline.get(member);
                    if (member == self) {
                        continue;
                    } else if (to != null) {
                        to.send(new Out().l(gid).i(1).raw(ByteBuffer.wrap(m)).packet(8466, member, 0x37));
                    } else {
                        groupUnread.computeIfAbsent(member, k -> new HashMap<>())
                                .computeIfAbsent(gid, k -> new ArrayList<>()).add(msgId);
                    }
                }
            }
        }
        c.send(new Out().i(ok ? 1 : 0).l(task).l(msgId).l(self).l(now()).l(gid).packet(8464, self, 0x37));
    }

    /** The groups in which imid missed messages, with their counts (caller must hold the lock). */
    private Map<Long, List<Long>> unreadOf(long imid) {
        Map<Long, List<Long>> m = groupUnread.get(imid);
        return m == null ? new HashMap<Long, List<Long>>() : m;
    }

    /** HeartbeatReq 8482 -> GroupInfoPage 8461: each group with missed messages and how many (at most 32). */
    private void groupOfflineCount(Conn c, In p) {
        long task = p.l();
        long imid;
        List<long[]> groups = new ArrayList<>();
        synchronized (this) {
            imid = c.imid;
            for (Map.Entry<Long, List<Long>> e : unreadOf(imid).entrySet()) {
                if (!e.getValue().isEmpty() && groups.size() < 32) {
                    groups.add(new long[] {e.getKey(), e.getValue().size()});
                }
            }
        }
        Out o = new Out().l(task).i(imid != 0 ? 1 : 0).l(imid).i(groups.size()).i(groups.size());
        for (long[] g : groups) {
            o.l(g[0]).i((int) g[1]).i(0);
        }
        c.send(o.packet(8461, imid, 0x37));
    }

    /** UserIdListReq 8484 -> GroupDetailInfo 8462 pages (32 ids each, the last flagged): the missed message ids of the asked groups. */
    private void groupOfflineIds(Conn c, In p) {
        long task = p.l();
        p.l();
        int count = Math.max(0, Math.min(p.i(), 64));
        List<long[]> ids = new ArrayList<>();
        long imid;
        synchronized (this) {
            imid = c.imid;
            Map<Long, List<Long>> unread = unreadOf(imid);
            for (int k = 0; k < count; k++) {
                long gid = p.l();
                List<Long> l = unread.get(gid);
                if (l != null) {
                    for (long id : l) {
                        byte[] m = groupMessages.get(id);
                        ids.add(new long[] {gid, id, m == null ? 0 : ByteBuffer.wrap(m).getLong(MSG_TIME)});
                    }
                }
            }
        }
        int from = 0;
        do {
            int n = Math.min(32, ids.size() - from);
            Out o = new Out().l(task).i(imid != 0 ? 1 : 0).l(imid).b(from + n >= ids.size() ? 1 : 0).i(n);
            for (int k = from; k < from + n; k++) {
                o.l(ids.get(k)[0]).l(ids.get(k)[1]).i((int) ids.get(k)[2]).s(0);
            }
            c.send(o.packet(8462, imid, 0x37));
            from += n;
        } while (from < ids.size());
    }

    /** MemberListReq 8487 -> ChatHistoryPage 8456 pages (64 messages each): the asked messages of one group. */
    private void groupOfflineContent(Conn c, In p) {
        long task = p.l();
        p.l();
        long gid = p.l();
        int count = Math.max(0, Math.min(p.i(), 64));
        List<byte[]> found = new ArrayList<>();
        long imid;
        synchronized (this) {
            imid = c.imid;
            boolean member = Groups.members(gid).contains(imid);
            for (int k = 0; k < count; k++) {
                byte[] m = groupMessages.get(p.l());
                if (member && m != null && ByteBuffer.wrap(m).getLong(MSG_TO) == gid) {
                    found.add(m);
                }
            }
        }
        int from = 0;
        do {
            int n = Math.min(64, found.size() - from);
            Out o = new Out().l(task).i(imid != 0 ? 1 : 0).l(imid).l(gid).i(found.size()).i(n);
            for (int k = from; k < from + n; k++) {
                o.raw(ByteBuffer.wrap(found.get(k)));
            }
            c.send(o.packet(8456, imid, 0x37));
            from += n;
        } while (from < found.size());
    }

    /** ContactIdListReq 8486: the caller has its missed messages of these groups; forgets them. No answer. */
    private synchronized void groupOfflineRead(Conn c, In p) {
        p.l();
        int count = Math.max(0, Math.min(p.i(), 64));
        Map<Long, List<Long>> unread = unreadOf(c.imid);
        for (int k = 0; k < count; k++) {
            unread.remove(p.l());
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** One client link. */
    final class Conn {
        final Socket socket;
        OutputStream out;
        /** The account logged in on this link as main (CM) link, or as message link; 0 when none. */
        long imid;
        long msgImid;

        Conn(Socket s) {
            socket = s;
        }

        void run() {
            try {
                socket.setSoTimeout(IDLE_MS);
                out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                byte[] p;
                while ((p = Wire.readPacket(in)) != null) {
                    try {
                        handle(this, new In(p));
                    } catch (RuntimeException e) {
                        System.err.println("chatserver: bad packet " + Wire.msgType(p) + ": " + e);
                    }
                }
            } catch (SocketTimeoutException e) {
                // idle: no keep-alive
            } catch (IOException e) {
                // gone
            }
            close();
        }

        void send(byte[] packet) {
            if (out == null) {
                return;
            }
            try {
                synchronized (this) {
                    out.write(packet);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closing
            }
            conns.remove(this);
            synchronized (ChatServer.this) {
                if (imid != 0 && cmOnline.get(imid) == this) {
                    cmOnline.remove(imid);
                }
                if (msgImid != 0 && msgOnline.get(msgImid) == this) {
                    msgOnline.remove(msgImid);
                }
            }
        }
    }

    /** A packet read: the header fields the server uses, the body after it. */
    static final class In {
        final int msgType;
        final long transId;
        final int extra;
        final ByteBuffer b;

        In(byte[] p) {
            b = ByteBuffer.wrap(p);
            b.getInt();
            msgType = b.getShort() & 0xFFFF;
            b.getShort();
            transId = b.getLong();
            b.position(36);
            extra = b.getInt();
        }

        long l() {
            return b.getLong();
        }

        int i() {
            return b.getInt();
        }

        byte b() {
            return b.get();
        }

        /** u8 length (bytes + 1), bytes, 0. */
        String s1() {
            int len = b.get() & 0xff;
            return text(len);
        }

        /** u16 length (bytes + 1), bytes, 0. */
        String s2() {
            int len = b.getShort();
            return text(len);
        }

        private String text(int len) {
            if (len <= 0) {
                return "";
            }
            byte[] d = new byte[len];
            b.get(d);
            return new String(d, 0, len - 1, StandardCharsets.UTF_8);
        }
    }

    /** A packet being written: the body, then packet() puts the header in front. */
    static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Out l(long v) {
            i((int) (v >>> 32));
            return i((int) v);
        }

        Out i(int v) {
            s(v >>> 16);
            return s(v);
        }

        Out s(int v) {
            b(v >>> 8);
            return b(v);
        }

        Out b(int v) {
            bytes.write(v & 0xff);
            return this;
        }

        /** Short string: u8 length (bytes + 1), bytes, 0. */
        Out s1(String v) {
            byte[] d = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
            int n = Math.min(d.length, 254);
            b(n + 1);
            bytes.write(d, 0, n);
            return b(0);
        }

        /** Long string: u16 length (bytes + 1), bytes, 0. */
        Out s2(String v) {
            byte[] d = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
            int n = Math.min(d.length, 32766);
            s(n + 1);
            bytes.write(d, 0, n);
            return b(0);
        }

        Out raw(ByteBuffer from) {
            while (from.hasRemaining()) {
                b(from.get());
            }
            return this;
        }

        /** The whole packet: the 40-byte header (reserved 0x30 account/user, 0x37 group), then the body. */
        byte[] packet(int msgType, long transId, int reserved) {
            byte[] body = bytes.toByteArray();
            ByteBuffer p = ByteBuffer.allocate(Wire.HEADER_LEN + body.length);
            p.putInt(Wire.HEADER_LEN + body.length);
            p.putShort((short) msgType);
            p.putShort((short) 1);
            p.putLong(transId);
            p.putLong(0);
            p.putInt(body.length);
            p.putShort((short) 0);
            p.putShort((short) reserved);
            p.putInt(0);
            p.putInt(0);
            p.put(body);
            return p.array();
        }
    }
}
