/*
 * Stand-in for the native client library "clientnet" (what dp/network/NetworkJni's 22 natives
 * drive; bound through ShadowNetworkJni under Robolectric). It keeps two TCP links, server 1 (main
 * "CM" server) and server 2 (message server). A link's address is the first address the app gave
 * (ETsetconnsvrfirstaddress) or else asks the dispatch servers (ETsetdispatchaddress and its two
 * backups, in turn) and reports the answer through OnConnSvrFirstAddressChange /
 * OnMsgConnSvrFirstAddressChange. Link state goes to NetworkCallBack.OnNetEvent / OnMsgNetEvent:
 * 1280 connected, 1281 connection lost or closed, 1282 connect attempt failed. The incoming
 * stream is cut into packets by the header's length and each is handed to OnRecv / OnMsgRecv,
 * its header in the device's byte order (Wire.toDeviceOrder).
 * A lost or failed link is tried again after a delay between the ETsetreconnect minimum and
 * maximum (seconds), at most the retry count times in a row (0: no limit).
 * Every callback runs on one thread of this library ("clientnet-callback"), in order, as a
 * native library's own thread would call into Java.
 */
package com.renvanex.stubs.net;

import com.renvanex.dp.network.NetworkCallBack;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ClientNet {
    static final int EVENT_CONNECTED = 1280;
    static final int EVENT_LOST = 1281;
    static final int EVENT_CONNECT_FAILED = 1282;

    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> daemon(r, "clientnet-callback"));
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, r -> daemon(r, "clientnet"));
    private final Random random = new Random();

    volatile NetworkCallBack callback;
    String[] dispatchIps = new String[3];
    int[] dispatchPorts = new int[3];
    int timeoutSeconds = 10;
    String deviceInfo;
    /** ETnetworkstatechange: while 0 the main link stays down. */
    boolean networkUp = true;
    /** ETclientstart .. ETclientstop. */
    boolean started;

    final Link cm = new Link(1);
    final Link msg = new Link(2);

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** Closes both links without reporting and stops every thread of the library. */
    void dispose() {
        synchronized (this) {
            callback = null;
            cm.wanted = false;
            msg.wanted = false;
            cm.drop(false);
            msg.drop(false);
        }
        timer.shutdownNow();
        events.shutdown();
    }

    void startClient() {
        synchronized (this) {
            started = true;
            cm.setWanted(networkUp);
        }
    }

    void stopClient() {
        synchronized (this) {
            started = false;
            cm.wanted = false;
            cm.drop(true);
        }
    }

    synchronized void setNetworkState(int state) {
        networkUp = state != 0;
        if (!networkUp) {
            cm.wanted = false;
            cm.drop(true);
        } else if (started) {
            cm.setWanted(true);
        }
    }

    synchronized void setMsgState(int state) {
        if (state != 0) {
            msg.setWanted(true);
        } else {
            msg.wanted = false;
            msg.drop(true);
        }
    }

    private void post(Runnable r) {
        try {
            events.execute(() -> {
                try {
                    r.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // disposed
        }
    }

    /**
     * Asks the dispatch servers in turn for the servers' addresses; on an answer stores them and
     * reports them to the app. False when none answers.
     */
    private boolean askDispatch() {
        String[] ips;
        int[] ports;
        int timeout;
        synchronized (this) {
            ips = dispatchIps.clone();
            ports = dispatchPorts.clone();
            timeout = timeoutSeconds * 1000;
        }
        for (int i = 0; i < ips.length; i++) {
            if (ips[i] == null || ips[i].isEmpty() || ports[i] <= 0) {
                continue;
            }
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(ips[i], ports[i]), timeout);
                s.setSoTimeout(timeout);
                s.getOutputStream().write(Wire.headerOnly(Wire.DISPATCH_REQ));
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                byte[] p = Wire.readPacket(in);
                if (p == null || Wire.msgType(p) != Wire.DISPATCH_RSP) {
                    continue;
                }
                ByteBuffer b = ByteBuffer.wrap(p);
                b.position(Wire.HEADER_LEN);
                final String cmIp = shortString(b);
                final int cmPort = b.getInt();
                final String msgIp = shortString(b);
                final int msgPort = b.getInt();
                synchronized (this) {
                    cm.firstIp = cmIp;
                    cm.firstPort = cmPort;
                    msg.firstIp = msgIp;
                    msg.firstPort = msgPort;
                }
                post(() -> {
                    NetworkCallBack cb = callback;
                    if (cb != null) {
                        cb.OnConnSvrFirstAddressChange(cmIp, cmPort);
                        cb.OnMsgConnSvrFirstAddressChange(msgIp, msgPort);
                    }
                });
                return true;
            } catch (IOException | RuntimeException e) {
                // try the next dispatch server
            }
        }
        return false;
    }

    private static String shortString(ByteBuffer b) {
        int len = b.get() & 0xff;
        if (len == 0) {
            return "";
        }
        byte[] d = new byte[len];
        b.get(d);
        return new String(d, 0, len - 1, StandardCharsets.UTF_8);
    }

    /** One link to server 1 or 2. Guarded by the ClientNet lock. */
    final class Link {
        final int server;
        String firstIp;
        int firstPort;
        int minSeconds = 3, maxSeconds = 5, retries = 3;
        int failures;
        boolean wanted;
        boolean connecting;
        Socket socket;
        OutputStream out;
        /** Raised whenever the link is dropped, so a late connect or reader of an old link stops. */
        int generation;
        ScheduledFuture<?> pending;

        Link(int server) {
            this.server = server;
        }

        void setWanted(boolean want) {
            wanted = want;
            if (!want) {
                return;
            }
            failures = 0;
            if (socket != null) {
                // already up: tell the app again (it forgets the state on every init)
                report(EVENT_CONNECTED, 0);
            } else if (!connecting) {
                connectAfter(0);
            }
        }

        void setReconnect(int min, int max, int count) {
            minSeconds = Math.max(0, min);
            maxSeconds = Math.max(minSeconds, max);
            retries = Math.max(0, count);
        }

        void report(int event, int reason) {
            post(() -> {
                NetworkCallBack cb = callback;
                if (cb != null) {
                    if (server == 1) {
                        cb.OnNetEvent(event, reason);
                    } else {
                        cb.OnMsgNetEvent(event, reason);
                    }
                }
            });
        }

        void connectAfter(long delayMs) {
            if (pending != null) {
                pending.cancel(false);
            }
            connecting = true;
            final int gen = generation;
            try {
                pending = timer.schedule(() -> attempt(gen), delayMs, TimeUnit.MILLISECONDS);
            } catch (java.util.concurrent.RejectedExecutionException e) {
                connecting = false;
            }
        }

        /** After a loss or a failed attempt: tries again later, unless the retries are used up. */
        void retryLater() {
            failures++;
            if (!wanted || (retries > 0 && failures > retries)) {
                connecting = false;
                return;
            }
            int span = maxSeconds - minSeconds;
            connectAfter(1000L * minSeconds + (span > 0 ? random.nextInt(span * 1000 + 1) : 0));
        }

        private void attempt(int gen) {
            String ip;
            int port;
            int timeout;
            synchronized (ClientNet.this) {
                if (gen != generation || !wanted) {
                    connecting = false;
                    return;
                }
                ip = firstIp;
                port = firstPort;
                timeout = timeoutSeconds * 1000;
            }
            Socket s = null;
            if (ip != null && !ip.isEmpty() && port > 0) {
                s = open(ip, port, timeout);
            }
            if (s == null && askDispatch()) {
                synchronized (ClientNet.this) {
                    ip = firstIp;
                    port = firstPort;
                }
                s = open(ip, port, timeout);
            }
            synchronized (ClientNet.this) {
                if (gen != generation || !wanted) {
                    close(s);
                    if (gen == generation) {
                        connecting = false;
                    }
                    return;
                }
                if (s == null) {
                    report(EVENT_CONNECT_FAILED, 0);
                    retryLater();
                    return;
                }
                try {
                    out = new DataOutputStream(s.getOutputStream());
                } catch (IOException e) {
                    close(s);
                    report(EVENT_CONNECT_FAILED, 0);
                    retryLater();
                    return;
                }
                socket = s;
                connecting = false;
                failures = 0;
                report(EVENT_CONNECTED, 0);
                final Socket reading = s;
                Thread reader = daemon(() -> read(reading, gen), "clientnet-recv-" + server);
                reader.start();
            }
        }

        private Socket open(String ip, int port, int timeout) {
            Socket s = new Socket();
            try {
                s.setTcpNoDelay(true);
                s.connect(new InetSocketAddress(ip, port), timeout);
                return s;
            } catch (IOException | RuntimeException e) {
                close(s);
                return null;
            }
        }

        private void read(Socket s, int gen) {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                byte[] p;
                while ((p = Wire.readPacket(in)) != null) {
                    if (Wire.msgType(p) < 16) {
                        continue; // the library's own packets
                    }
                    final byte[] packet = Wire.toDeviceOrder(p);
                    post(() -> {
                        NetworkCallBack cb = callback;
                        if (cb != null) {
                            if (server == 1) {
                                cb.OnRecv(packet, packet.length);
                            } else {
                                cb.OnMsgRecv(packet, packet.length);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                // lost
            }
            synchronized (ClientNet.this) {
                if (gen == generation && socket == s) {
                    generation++;
                    close(s);
                    socket = null;
                    out = null;
                    report(EVENT_LOST, 0);
                    retryLater();
                }
            }
        }

        /** Closes the link; report tells the app when it was up. */
        void drop(boolean report) {
            generation++;
            if (pending != null) {
                pending.cancel(false);
                pending = null;
            }
            connecting = false;
            if (socket != null) {
                close(socket);
                socket = null;
                out = null;
                if (report) {
                    report(EVENT_LOST, 0);
                }
            }
        }

        /** ETclientreset / ETMsgclientreset: drop the link and, when wanted, connect again now. */
        void reset() {
            drop(true);
            if (wanted) {
                failures = 0;
                connectAfter(0);
            }
        }

        int send(byte[] data, int len) {
            OutputStream o;
            synchronized (ClientNet.this) {
                o = out;
            }
            if (o == null || data == null) {
                return -1;
            }
            int n = Math.max(0, Math.min(len, data.length));
            try {
                synchronized (o) {
                    o.write(data, 0, n);
                    o.flush();
                }
                return n;
            } catch (IOException e) {
                return -1;
            }
        }
    }

    private static void close(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }
}
