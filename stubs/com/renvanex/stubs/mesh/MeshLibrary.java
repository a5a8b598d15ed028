// Stand-in for the native mesh library "nearby" (libnearby.so, not in the tree): one instance is
// what nativeCreateMeshManager makes on one phone. It keeps the owner and the users reached over
// the links, turns text and stream offers into frames for the links and the frames that come in
// from the links into the library's up-calls. The Java side (MeshManager, Connect, BaseUser) reaches
// it through the shadows of this package; a peer phone stand-in uses an instance directly.
package com.renvanex.stubs.mesh;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class MeshLibrary {

    /** What the library calls back; the names follow the Java side's up-calls. */
    public interface Upcalls {
        void onNotifyUserConnect(long userHandle);

        void onNotifyUserUpdate(long deviceId);

        void onNotifyUserDisconnect(long deviceId);

        void onSendBroadcastEncoded(byte[] data, int type);

        void onSendMultiEncoded(long[] sessions, byte[] data, int type);

        void onRecvText(int type, long from, String text);

        void onRecvStreamBegin(int type, long from, short flag, String name);

        void onRecvStreamProgress(String name, int cur, int total);

        void onRecvStreamEnd(String name, int res, String path);

        void onSendResult(int type, int res, long peer, long serial);
    }

    // ---- handles: what the natives hand to Java as "long" --------------------------------------

    private static final AtomicLong nextHandle = new AtomicLong(0x4e420000L);
    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();

    static long register(Object o) {
        long h = nextHandle.incrementAndGet();
        handles.put(h, o);
        return h;
    }

    public static Object lookup(long handle) {
        return handles.get(handle);
    }

    // ---- users ----------------------------------------------------------------------------------

    /** A user as the library holds it; type 1 is the local user (the owner). */
    public static final class User {
        public final MeshLibrary library;
        public final long handle;
        final int type;
        volatile long deviceId;
        volatile String nickName = "";
        volatile byte iconId;
        volatile byte colorId;
        final long connectTime;
        private int refs = 1; // the library's own reference

        User(MeshLibrary library, int type) {
            this.library = library;
            this.type = type;
            this.connectTime = System.currentTimeMillis();
            this.handle = register(this);
        }

        public int getType() { return type; }
        public long getDeviceId() { return deviceId; }
        public String getNickName() { return nickName; }
        public byte getIconId() { return iconId; }
        public byte getColorId() { return colorId; }
        public long getConnectTime() { return connectTime; }

        public synchronized int addRef() {
            return ++refs;
        }

        public synchronized int release() {
            if (refs > 0 && --refs == 0) handles.remove(handle);
            return refs;
        }

        /** Setters of the Java side: a change of the owner goes out to every link. */
        public void setNickName(String name) {
            nickName = name == null ? "" : name;
            library.ownerChanged(this);
        }

        public void setAvatarInfo(byte icon, byte color) {
            iconId = icon;
            colorId = color;
            library.ownerChanged(this);
        }

        public void setDeviceId(String id) {
            deviceId = toDeviceId(id);
            library.ownerChanged(this);
        }
    }

    /**
     * A device id string (Bluetooth or Wi-Fi MAC, a number, anything else) as the library's 64-bit
     * id: a MAC is its 48-bit value, digits their value, other text a positive 63-bit hash.
     */
    static long toDeviceId(String id) {
        if (id == null || id.isEmpty()) return 0;
        String hex = id.replace(":", "");
        if (id.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) return Long.parseLong(hex, 16);
        if (id.matches("[0-9]{1,18}")) return Long.parseLong(id);
        long h = 0xcbf29ce484222325L;
        for (char c : id.toCharArray()) {
            h ^= c;
            h *= 0x100000001b3L;
        }
        return h & Long.MAX_VALUE;
    }

    // ---- the library instance -------------------------------------------------------------------

    // frame kinds of the library's own wire format
    static final int USER = 1, TEXT = 2, ACK = 3, OFFER = 4, GET = 5, DATA = 6;
    static final short MAGIC = 0x4e42; // "NB"
    static final int CHUNK = 8 * 1024;
    /** Packet type given to the links for file chunks (the session's low-priority queue). */
    static final int TYPE_BULK = 5, TYPE_CONTROL = 1;

    private static final class Link {
        final long session;
        long peer; // device id of the user behind this link, 0 until its USER frame
        volatile ScheduledFuture<?> introduce;
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        Link(long session) {
            this.session = session;
        }
    }

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "mesh-library-timer");
        t.setDaemon(true);
        return t;
    });

    private final String root;
    public final long handle;
    public final long connectHandle;
    private final User owner;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Link> links = new LinkedHashMap<>();
    private final Map<String, String> offered = new HashMap<>();   // stream name -> file offered
    private final Map<String, String> requested = new HashMap<>(); // stream name -> file to write
    private volatile Upcalls mesh;    // MeshManager side
    private volatile Upcalls connect; // Connect side

    public MeshLibrary(String root) {
        this.root = root == null ? "" : root;
        this.handle = register(this);
        this.connectHandle = register(new ConnectRef(this));
        this.owner = new User(this, 1);
    }

    /** What nativeGetConnect hands out: the library seen as the Connect object. */
    public static final class ConnectRef {
        public final MeshLibrary library;

        ConnectRef(MeshLibrary library) {
            this.library = library;
        }
    }

    public void setMeshCallback(Upcalls up) {
        mesh = up;
    }

    public void setConnectCallback(Upcalls up) {
        connect = up;
    }

    public User getOwner() {
        return owner;
    }

    public synchronized List<User> getUsers() {
        return new ArrayList<>(users.values());
    }

    // ---- links ----------------------------------------------------------------------------------

    /**
     * A link came up under this session id: introduce the owner on it, again every half second
     * until the far end's introduction is heard (the first bytes on a new link can be lost while
     * either side is still setting it up).
     */
    public boolean processConnectDevice(long session) {
        final Link link;
        synchronized (this) {
            if (links.containsKey(session)) return false;
            link = new Link(session);
            links.put(session, link);
        }
        sendTo(session, userFrame(owner), TYPE_CONTROL);
        link.introduce = TIMER.scheduleWithFixedDelay(() -> {
            synchronized (MeshLibrary.this) {
                if (links.get(session) != link || link.peer != 0) {
                    ScheduledFuture<?> self = link.introduce;
                    if (self != null) self.cancel(false);
                    return;
                }
            }
            sendTo(session, userFrame(owner), TYPE_CONTROL);
        }, 500, 500, TimeUnit.MILLISECONDS);
        return true;
    }

    /** The link dropped: the user behind it leaves unless another link still reaches it. */
    public boolean processDisconnectDevice(long session) {
        User gone = null;
        synchronized (this) {
            Link link = links.remove(session);
            if (link == null) return false;
            if (link.peer != 0 && !reached(link.peer)) gone = users.remove(link.peer);
        }
        if (gone != null) {
            Upcalls m = mesh;
            if (m != null) m.onNotifyUserDisconnect(gone.deviceId);
            gone.release();
        }
        return true;
    }

    private boolean reached(long deviceId) {
        for (Link l : links.values()) if (l.peer == deviceId) return true;
        return false;
    }

    /** Bytes from a link: whole frames are taken out and handled, the rest waits for more. */
    public boolean recvData(long session, byte[] data, int length) {
        List<byte[]> frames = new ArrayList<>();
        synchronized (this) {
            Link link = links.get(session);
            if (link == null) return false;
            link.pending.write(data, 0, Math.min(length, data.length));
            byte[] buf = link.pending.toByteArray();
            int pos = 0;
            while (buf.length - pos >= 7) {
                short magic = (short) (((buf[pos] & 0xff) << 8) | (buf[pos + 1] & 0xff));
                int len = ((buf[pos + 3] & 0xff) << 24) | ((buf[pos + 4] & 0xff) << 16)
                        | ((buf[pos + 5] & 0xff) << 8) | (buf[pos + 6] & 0xff);
                if (magic != MAGIC || len < 0) { // out of step: drop what is held
                    pos = buf.length;
                    break;
                }
                if (buf.length - pos - 7 < len) break;
                byte[] frame = new byte[len + 1];
                frame[0] = buf[pos + 2];
                System.arraycopy(buf, pos + 7, frame, 1, len);
                frames.add(frame);
                pos += 7 + len;
            }
            link.pending.reset();
            link.pending.write(buf, pos, buf.length - pos);
        }
        for (byte[] f : frames) {
            try {
                handle(session, f[0], new DataInputStream(new java.io.ByteArrayInputStream(f, 1, f.length - 1)));
            } catch (IOException e) {
                // a malformed frame is dropped
            }
        }
        return true;
    }

    private void handle(long session, int kind, DataInputStream in) throws IOException {
        switch (kind) {
            case USER: {
                long id = in.readLong();
                String nick = in.readUTF();
                byte icon = in.readByte();
                byte color = in.readByte();
                onUser(session, id, nick, icon, color);
                break;
            }
            case TEXT: {
                int type = in.readInt();
                long from = in.readLong();
                long to = in.readLong();
                long serial = in.readLong();
                String text = in.readUTF();
                if (!forMe(to, type)) return;
                Upcalls c = connect;
                if (c != null) c.onRecvText(type, from, text);
                sendTo(session, frame(ACK, o -> { o.writeInt(type); o.writeLong(owner.deviceId); o.writeLong(serial); o.writeInt(0); }), TYPE_CONTROL);
                break;
            }
            case ACK: {
                int type = in.readInt();
                long from = in.readLong();
                long serial = in.readLong();
                int res = in.readInt();
                Upcalls c = connect;
                if (c != null) c.onSendResult(type, res, from, serial);
                break;
            }
            case OFFER: {
                int type = in.readInt();
                long from = in.readLong();
                long to = in.readLong();
                short flag = in.readShort();
                String name = in.readUTF();
                long serial = in.readLong();
                if (!forMe(to, type)) return;
                Upcalls c = connect;
                if (c != null) c.onRecvStreamBegin(type, from, flag, name);
                getStream(type, from, flag, name); // the stream comes in on its own: the app asks again only on a retry
                sendTo(session, frame(ACK, o -> { o.writeInt(type); o.writeLong(owner.deviceId); o.writeLong(serial); o.writeInt(0); }), TYPE_CONTROL);
                break;
            }
            case GET: {
                String name = in.readUTF();
                sendFile(session, name);
                break;
            }
            case DATA: {
                String name = in.readUTF();
                long offset = in.readLong();
                long total = in.readLong();
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                receiveChunk(name, offset, total, bytes);
                break;
            }
            default:
                break;
        }
    }

    private boolean forMe(long to, int type) {
        return type == 0 || to == 0 || to == owner.deviceId;
    }

    private void onUser(long session, long id, String nick, byte icon, byte color) {
        User joined = null;
        boolean updated = false;
        boolean learned;
        synchronized (this) {
            Link link = links.get(session);
            if (link == null || id == 0 || id == owner.deviceId) return;
            if (link.peer != 0 && link.peer != id) return; // one user per link
            learned = link.peer == 0;
            link.peer = id;
            User u = users.get(id);
            if (u == null) {
                u = new User(this, 0);
                u.deviceId = id;
                users.put(id, u);
                joined = u;
            } else {
                updated = !nick.equals(u.nickName) || icon != u.iconId || color != u.colorId;
            }
            u.nickName = nick;
            u.iconId = icon;
            u.colorId = color;
        }
        // the far end may have sent its own introduction before this side had the link: answer
        // the first one heard on a link with ours, so both ends know each other
        if (learned) sendTo(session, userFrame(owner), TYPE_CONTROL);
        Upcalls m = mesh;
        if (m == null) return;
        if (joined != null) m.onNotifyUserConnect(joined.handle);
        else if (updated) m.onNotifyUserUpdate(id);
    }

    /** The owner changed (name, avatar, id): every link hears it and the Java side is told. */
    void ownerChanged(User u) {
        if (u != owner) return;
        long[] sessions;
        synchronized (this) {
            sessions = sessionsOf(links.keySet());
        }
        if (sessions.length > 0) sendMulti(sessions, userFrame(owner), TYPE_CONTROL);
        Upcalls m = mesh;
        if (m == null || owner.deviceId == 0) return;
        // the owner is one of the mesh's users: the first id it gets makes it join, as a peer does
        if (!ownerJoined) {
            ownerJoined = true;
            m.onNotifyUserConnect(owner.handle);
        } else {
            m.onNotifyUserUpdate(owner.deviceId);
        }
    }

    private boolean ownerJoined;

    // ---- sending --------------------------------------------------------------------------------

    /** Sessions a message of this type for this id goes to: all for type 0 or id 0, else the user's. */
    private synchronized long[] targets(int type, long id) {
        if (type == 0 || id == 0) return sessionsOf(links.keySet());
        List<Long> s = new ArrayList<>();
        for (Link l : links.values()) if (l.peer == id) s.add(l.session);
        return sessionsOf(s);
    }

    private static long[] sessionsOf(java.util.Collection<Long> c) {
        long[] r = new long[c.size()];
        int i = 0;
        for (long v : c) r[i++] = v;
        return r;
    }

    public boolean sendText(int type, long id, String text, long serial) {
        long[] to = targets(type, id);
        if (to.length == 0) {
            Upcalls c = connect;
            if (c != null) c.onSendResult(type, 1, id, serial);
            return false;
        }
        byte[] f = frame(TEXT, o -> { o.writeInt(type); o.writeLong(owner.deviceId); o.writeLong(id); o.writeLong(serial); o.writeUTF(text == null ? "" : text); });
        send(type, to, f, TYPE_CONTROL);
        return true;
    }

    /** Offers the file at path; its name (file name without extension) is what the peer asks for. */
    public boolean sendStream(int type, long id, short flag, String path, long serial) {
        String name = streamName(path);
        synchronized (this) {
            offered.put(name, path);
        }
        long[] to = targets(type, id);
        if (to.length == 0 || !new File(path).isFile()) {
            Upcalls c = connect;
            if (c != null) c.onSendResult(type, 1, id, serial);
            return false;
        }
        byte[] f = frame(OFFER, o -> { o.writeInt(type); o.writeLong(owner.deviceId); o.writeLong(id); o.writeShort(flag); o.writeUTF(name); o.writeLong(serial); });
        send(type, to, f, TYPE_CONTROL);
        return true;
    }

    /** Asks user id for the stream named msg; it is written under root/.pic/. */
    public boolean getStream(int type, long id, short flag, String msg) {
        String name = streamName(msg);
        String path = root + ".pic/" + name + ".jpg";
        long[] to = targets(1, id);
        if (to.length == 0) {
            Upcalls c = connect;
            if (c != null) c.onRecvStreamEnd(name, 1, path);
            return false;
        }
        synchronized (this) {
            requested.put(name, path);
        }
        sendMulti(new long[]{to[0]}, frame(GET, o -> o.writeUTF(name)), TYPE_CONTROL);
        return true;
    }

    static String streamName(String path) {
        String n = new File(path == null ? "" : path).getName();
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }

    private void sendFile(long session, String name) {
        String path;
        synchronized (this) {
            path = offered.get(name);
        }
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            sendTo(session, frame(DATA, o -> { o.writeUTF(name); o.writeLong(0); o.writeLong(-1); o.writeInt(0); }), TYPE_BULK);
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long total = in.length();
            long offset = 0;
            do {
                byte[] chunk = new byte[(int) Math.min(CHUNK, total - offset)];
                in.readFully(chunk);
                long at = offset;
                sendTo(session, frame(DATA, o -> { o.writeUTF(name); o.writeLong(at); o.writeLong(total); o.writeInt(chunk.length); o.write(chunk); }), TYPE_BULK);
                offset += chunk.length;
            } while (offset < total);
        } catch (IOException e) {
            sendTo(session, frame(DATA, o -> { o.writeUTF(name); o.writeLong(0); o.writeLong(-1); o.writeInt(0); }), TYPE_BULK);
        }
    }

    private void receiveChunk(String name, long offset, long total, byte[] bytes) {
        String path;
        synchronized (this) {
            path = requested.get(name);
        }
        if (path == null) return;
        Upcalls c = connect;
        int res = 0;
        if (total < 0) {
            res = 1;
        } else {
            File file = new File(path + ".part");
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(offset);
                out.write(bytes);
            } catch (IOException e) {
                res = 1;
            }
            long cur = offset + bytes.length;
            if (res == 0 && cur < total) {
                if (c != null) c.onRecvStreamProgress(name, (int) cur, (int) total);
                return;
            }
            if (res == 0) {
                if (c != null) c.onRecvStreamProgress(name, (int) cur, (int) total);
                if (!file.renameTo(new File(path))) res = 1;
            }
        }
        synchronized (this) {
            requested.remove(name);
        }
        if (c != null) c.onRecvStreamEnd(name, res, path);
    }

    private void send(int type, long[] sessions, byte[] frame, int linkType) {
        boolean all;
        synchronized (this) {
            all = sessions.length == links.size();
        }
        if (all) {
            Upcalls c = connect;
            if (c != null) c.onSendBroadcastEncoded(frame, linkType);
        } else {
            sendMulti(sessions, frame, linkType);
        }
    }

    private void sendTo(long session, byte[] frame, int linkType) {
        sendMulti(new long[]{session}, frame, linkType);
    }

    private void sendMulti(long[] sessions, byte[] frame, int linkType) {
        Upcalls c = connect;
        if (c != null) c.onSendMultiEncoded(sessions, frame, linkType);
    }

    // ---- frames ---------------------------------------------------------------------------------

    interface Body {
        void write(DataOutputStream o) throws IOException;
    }

    static byte[] frame(int kind, Body body) {
        try {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(payload);
            body.write(o);
            o.flush();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            DataOutputStream f = new DataOutputStream(all);
            f.writeShort(MAGIC);
            f.writeByte(kind);
            f.writeInt(payload.size());
            payload.writeTo(f);
            f.flush();
            return all.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] userFrame(User u) {
        return frame(USER, o -> { o.writeLong(u.deviceId); o.writeUTF(u.nickName); o.writeByte(u.iconId); o.writeByte(u.colorId); });
    }
}
