/*
 * The chat server's part for pictures and voice (stand-in for the real message/stream server):
 *  - a picture message (ChatMessageInfo type 5) comes from the sender as "file1=<hi>&file2=<lo>",
 *    the keys under which it uploaded the picture to the picture server; the server hands it on
 *    as "<download address>?file1=..&file2=.." (dp/chat/module/ChatPicDownloader downloads from
 *    the part before '?'). The address is that of the HTTP stand-in (pictureBase).
 *  - private voice streams: SendStreamReq 8257 (one packet of a message's stream, indexes from 1)
 *    is stored, answered with SendStreamRsp 8252 and pushed to the addressee's message link as
 *    ReceiveStreamNty 8251 when it is logged in there; at its next message-server login it gets
 *    the stored packets of the streams sent to it. GetStreamReq 8253 (a message id and packet
 *    index) is answered with GetStreamRsp 8254 when the packet is there, or held until the sender
 *    delivers it (the app asks again after its 10 s timeout).
 *  - group voice streams: MessageBodyReq 8460 (a packet of a group message's stream) is stored the
 *    same way, answered with MessageQueryInfo 8485 and pushed as MessageRecord 8483 to the other
 *    members' message links; MessageStatusReq 8463 (group, message id, packet index) is answered
 *    with MessageDetailInfo 8481, or held until the packet comes.
 * Registered in ChatServer.handle / stamp / streamLogin.
 */
package com.renvanex.stubs.chatserver;

import com.renvanex.stubs.Groups;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MediaCommands {

    /** Where the picture server (stubs/.../http/HttpStub) serves what was uploaded. */
    static volatile String pictureBase = "http://127.0.0.1:9180/msgpic/download";

    /** Offsets in a ChatMessageInfo: msgType, content (u16 length + 1, bytes, 0). */
    static final int MSG_TYPE = 16, MSG_CONTENT = 74;
    static final int TYPE_PICTURE = 5;
    static final int RESULT_OK = 1, RESULT_REFUSED = 0;

    private final ChatServer server;
    /** message id -> packet index -> the StreamPacket bytes as sent; message id -> addressee. */
    private final Map<Long, Map<Integer, byte[]>> streams = new HashMap<>();
    private final Map<Long, Long> addressees = new HashMap<>();
    /** A group stream's message id -> {group, sender}. */
    private final Map<Long, long[]> groupStreams = new HashMap<>();
    /** Requests for packets not yet sent: message id -> waiting (link, transId, index, group or 0). */
    private final Map<Long, List<Object[]>> waiting = new HashMap<>();

    MediaCommands(ChatServer server) {
        this.server = server;
    }

    /** The handled commands; false for any other. */
    boolean handle(ChatServer.Conn c, ChatServer.In p) {
        switch (p.msgType) {
            case 8257:
                sendStream(c, p);
                return true;
            case 8253:
                getStream(c, p);
                return true;
            case 8460:
                sendGroupStream(c, p);
                return true;
            case 8463:
                getGroupStream(c, p);
                return true;
            default:
                return false;
        }
    }

    /** A delivered ChatMessageInfo with the download address put in front of a picture's keys. */
    static byte[] withPictureAddress(byte[] m) {
        ByteBuffer b = ByteBuffer.wrap(m);
        if (m.length < MSG_CONTENT + 2 || b.getShort(MSG_TYPE) != TYPE_PICTURE) {
            return m;
        }
        int len = b.getShort(MSG_CONTENT);
        if (len <= 0 || MSG_CONTENT + 2 + len > m.length) {
            return m;
        }
        String content = new String(m, MSG_CONTENT + 2, len - 1, StandardCharsets.UTF_8);
        if (!content.startsWith("file1=")) {
            return m;
        }
        byte[] text = (pictureBase + "?" + content).getBytes(StandardCharsets.UTF_8);
        int after = MSG_CONTENT + 2 + len;
        ByteBuffer out = ByteBuffer.allocate(m.length - len + text.length + 1);
        out.put(m, 0, MSG_CONTENT).putShort((short) (text.length + 1)).put(text).put((byte) 0);
        out.put(m, after, m.length - after);
        return out.array();
    }

    private boolean loggedIn(ChatServer.Conn c) {
        synchronized (server) {
            return c.imid != 0 || c.msgImid != 0;
        }
    }

    /** transId, from, to, StreamPacket{msgId, index, endFlag, time(int), dataLen, data}. */
    private void sendStream(ChatServer.Conn c, ChatServer.In p) {
        long transId = p.l();
        p.l(); // from
        long to = p.l();
        int start = p.b.position();
        long msgId = p.b.getLong(start);
        int index = p.b.getInt(start + 8);
        byte[] packet = readPacket(p);
        boolean ok = loggedIn(c) && packet != null;
        List<Object[]> ready = new ArrayList<>();
        if (ok) {
            synchronized (this) {
                addressees.put(msgId, to);
                ready = store(msgId, index, packet);
            }
        }
        c.send(new ChatServer.Out().l(transId).i(ok ? RESULT_OK : RESULT_REFUSED).l(msgId).i(index).b(p.b.get(start + 12))
                .l(ChatServer.now()).packet(8252, c.imid != 0 ? c.imid : c.msgImid, 0x30));
        answerWaiting(ready, packet);
        ChatServer.Conn link = ok ? server.msgLink(to) : null;
        if (link != null) {
            push(link, to, packet);
        }
    }

    /**
     * The StreamPacket{msgId, index, endFlag, time(int), dataLen, data} at p's position, its bytes as
     * sent; null when it has no message id or index or its data runs past the packet.
     */
    private static byte[] readPacket(ChatServer.In p) {
        int start = p.b.position();
        long msgId = p.l();
        int index = p.i();
        p.b(); // endFlag
        p.i(); // seconds into the recording
        int dataLen = p.i();
        if (msgId == 0 || index <= 0 || dataLen < 0 || dataLen > p.b.remaining()) {
            return null;
        }
        return Arrays.copyOfRange(p.b.array(), start, start + 22 + dataLen);
    }

    /** Stores a packet; the held requests for it, taken off the waiting list (caller holds the lock). */
    private List<Object[]> store(long msgId, int index, byte[] packet) {
        streams.computeIfAbsent(msgId, k -> new HashMap<>()).put(index, packet);
        List<Object[]> ready = new ArrayList<>();
        List<Object[]> w = waiting.get(msgId);
        if (w != null) {
            for (Object[] r : new ArrayList<>(w)) {
                if ((Integer) r[2] == index) {
                    w.remove(r);
                    ready.add(r);
                }
            }
        }
        return ready;
    }

    private void answerWaiting(List<Object[]> ready, byte[] packet) {
        for (Object[] r : ready) {
            if ((Long) r[3] == 0) {
                answer((ChatServer.Conn) r[0], (Long) r[1], packet);
            } else {
                answerGroup((ChatServer.Conn) r[0], (Long) r[1], (Long) r[3], packet);
            }
        }
    }

    /** transId, sender, group, StreamPacket. */
    private void sendGroupStream(ChatServer.Conn c, ChatServer.In p) {
        long transId = p.l();
        long from = p.l();
        long gid = p.l();
        int start = p.b.position();
        long msgId = p.b.getLong(start);
        int index = p.b.getInt(start + 8);
        byte[] packet = readPacket(p);
        boolean ok = loggedIn(c) && packet != null && Groups.members(gid).contains(from);
        List<Object[]> ready = new ArrayList<>();
        if (ok) {
            synchronized (this) {
                groupStreams.put(msgId, new long[] {gid, from});
                ready = store(msgId, index, packet);
            }
        }
        c.send(new ChatServer.Out().l(transId).i(ok ? RESULT_OK : RESULT_REFUSED).l(from).l(gid).l(msgId).i(index)
                .b(p.b.get(start + 12)).l(ChatServer.now()).packet(8485, from, 0x37));
        if (!ok) {
            return;
        }
        answerWaiting(ready, packet);
        for (long member : Groups.members(gid)) {
            ChatServer.Conn link = member == from ? null : server.msgLink(member);
            if (link != null) {
                link.send(new ChatServer.Out().l(transId).l(from).l(gid).raw(ByteBuffer.wrap(packet))
                        .l(ChatServer.now()).packet(8483, member, 0x37));
            }
        }
    }

    /** request id, asker, group, message id, index. */
    private void getGroupStream(ChatServer.Conn c, ChatServer.In p) {
        long requestId = p.l();
        p.l(); // the asker
        long gid = p.l();
        long msgId = p.l();
        int index = p.i();
        boolean loggedIn = loggedIn(c);
        byte[] packet;
        synchronized (this) {
            Map<Integer, byte[]> s = streams.get(msgId);
            packet = s == null ? null : s.get(index);
            if (loggedIn && packet == null) {
                waiting.computeIfAbsent(msgId, k -> new ArrayList<>()).add(new Object[] {c, requestId, index, gid});
                return;
            }
        }
        if (packet == null) {
            c.send(new ChatServer.Out().l(requestId).i(RESULT_REFUSED).l(0).l(gid).l(msgId).i(index).b(0).i(0).i(0)
                    .l(ChatServer.now()).packet(8481, c.imid, 0x37));
        } else {
            answerGroup(c, requestId, gid, packet);
        }
    }

    private void answerGroup(ChatServer.Conn c, long requestId, long gid, byte[] packet) {
        long from;
        synchronized (this) {
            from = groupStreams.get(ByteBuffer.wrap(packet).getLong(0))[1];
        }
        c.send(new ChatServer.Out().l(requestId).i(RESULT_OK).l(from).l(gid).raw(ByteBuffer.wrap(packet))
                .l(ChatServer.now()).packet(8481, c.imid != 0 ? c.imid : c.msgImid, 0x37));
    }

    /** The stored packets of the streams sent to imid, pushed on its new message link. */
    void onStreamLogin(ChatServer.Conn c, long imid) {
        List<byte[]> packets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Long, Long> e : addressees.entrySet()) {
                if (e.getValue() == imid) {
                    packets.addAll(streams.get(e.getKey()).values());
                }
            }
        }
        for (byte[] packet : packets) {
            push(c, imid, packet);
        }
    }

    /** ReceiveStreamNty 8251: transId, the packet, server time. */
    private static void push(ChatServer.Conn c, long imid, byte[] packet) {
        c.send(new ChatServer.Out().l(imid).raw(ByteBuffer.wrap(packet)).l(ChatServer.now()).packet(8251, imid, 0x30));
    }

    /** transId, msgId, index. */
    private void getStream(ChatServer.Conn c, ChatServer.In p) {
        long transId = p.l();
        long msgId = p.l();
        int index = p.i();
        if (!loggedIn(c)) {
            c.send(new ChatServer.Out().l(transId).i(RESULT_REFUSED).l(msgId).i(index).b(0).i(0).i(0)
                    .l(ChatServer.now()).packet(8254, c.imid, 0x30));
            return;
        }
        byte[] packet;
        synchronized (this) {
            Map<Integer, byte[]> s = streams.get(msgId);
            packet = s == null ? null : s.get(index);
            if (packet == null) {
                waiting.computeIfAbsent(msgId, k -> new ArrayList<>()).add(new Object[] {c, transId, index, 0L});
                return;
            }
        }
        answer(c, transId, packet);
    }

    private static void answer(ChatServer.Conn c, long transId, byte[] packet) {
        c.send(new ChatServer.Out().l(transId).i(RESULT_OK).raw(ByteBuffer.wrap(packet)).l(ChatServer.now())
                .packet(8254, c.imid != 0 ? c.imid : c.msgImid, 0x30));
    }
}
