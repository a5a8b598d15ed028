// Stand-in for a second phone nearby (a device the tests can't have): it advertises its Bluetooth
// address and RFCOMM channel in a Wi-Fi Direct DNS-SD record as the app does, answers the app's
// RFCOMM dial over Robolectric's Bluetooth socket (the socket's test-side pipes), and speaks through
// its own instance of the mesh library stand-in with its own user.
package com.renvanex.stubs.mesh;

import android.bluetooth.BluetoothSocket;
import com.renvanex.stubs.bluetooth.BluetoothAir;
import com.renvanex.stubs.wifip2p.WifiDirectAir;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class PeerPhone implements MeshLibrary.Upcalls {

    private static final long SESSION = 1;
    private static final byte[] HANG_UP = new byte[0];

    public final String address;
    public final MeshLibrary mesh;

    /** What this phone's mesh reported: users that joined and left, texts, send results. */
    public final List<Long> joined = new CopyOnWriteArrayList<>();
    public final List<Long> left = new CopyOnWriteArrayList<>();
    public final List<String> texts = new CopyOnWriteArrayList<>();
    public final List<long[]> results = new CopyOnWriteArrayList<>();

    private final BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
    private volatile Thread reader;
    private volatile Thread writer;

    public PeerPhone(String address, String nickName, int iconId, int colorId, File root) {
        this.address = address;
        this.mesh = new MeshLibrary(root.getPath() + File.separator);
        mesh.setMeshCallback(this);
        mesh.setConnectCallback(this);
        mesh.getOwner().setDeviceId(address);
        mesh.getOwner().setNickName(nickName);
        mesh.getOwner().setAvatarInfo((byte) iconId, (byte) colorId);
    }

    public long getDeviceId() {
        return mesh.getOwner().getDeviceId();
    }

    /** Advertises this phone over Wi-Fi Direct DNS-SD: its Bluetooth address and RFCOMM channel. */
    public void advertise(int channel) {
        Map<String, String> record = new HashMap<>();
        record.put("mac", address);
        record.put("channel", String.valueOf(channel));
        WifiDirectAir.advertise(this, "NearBy._nearby._tcp.local.", record, address);
    }

    /**
     * Takes the far end of the app's RFCOMM socket to this phone: what the app writes is read here,
     * what this phone sends is what the app reads. The link comes up on this phone's mesh.
     */
    public void answer(BluetoothSocket appSocket) {
        Object shadow = Shadow.extract(appSocket);
        final OutputStream toApp = ReflectionHelpers.callInstanceMethod(shadow, "getInputStreamFeeder");
        final InputStream fromApp = ReflectionHelpers.callInstanceMethod(shadow, "getOutputStreamSink");
        outgoing.clear();
        writer = new Thread("peer-" + address + "-write") {
            @Override
            public void run() {
                try {
                    for (byte[] data = outgoing.take(); data != HANG_UP; data = outgoing.take()) {
                        toApp.write(data);
                        toApp.flush();
                    }
                } catch (IOException | InterruptedException e) {
                    // the link is gone
                }
            }
        };
        reader = new Thread("peer-" + address + "-read") {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    for (int n = fromApp.read(buf); n > 0 && reader == this; n = fromApp.read(buf)) {
                        mesh.recvData(SESSION, buf, n);
                    }
                } catch (IOException e) {
                    // the app's end went away
                }
                hangUp();
            }
        };
        writer.start();
        mesh.processConnectDevice(SESSION);
        reader.start();
    }

    /** The phone comes within Bluetooth range: a dial to its address is answered. */
    public void comeNear() {
        BluetoothAir.comeNear(address, this::answer);
    }

    /** The peer walks away: its writer ends, so the app's reads on the link fail and it drops. */
    public void hangUp() {
        WifiDirectAir.withdraw(this);
        BluetoothAir.goAway(address);
        Thread r = reader;
        reader = null;
        if (r != null) {
            outgoing.add(HANG_UP);
            mesh.processDisconnectDevice(SESSION);
            if (r != Thread.currentThread()) r.interrupt();
        }
    }

    public void sendText(int type, long to, String text, long serial) {
        mesh.sendText(type, to, text, serial);
    }

    // ---- up-calls of this phone's mesh ----------------------------------------------------------

    @Override
    public void onNotifyUserConnect(long userHandle) {
        Object u = MeshLibrary.lookup(userHandle);
        if (u instanceof MeshLibrary.User) joined.add(((MeshLibrary.User) u).getDeviceId());
    }

    @Override
    public void onNotifyUserUpdate(long deviceId) {
    }

    @Override
    public void onNotifyUserDisconnect(long deviceId) {
        left.add(deviceId);
    }

    @Override
    public void onSendBroadcastEncoded(byte[] data, int type) {
        outgoing.add(data);
    }

    @Override
    public void onSendMultiEncoded(long[] sessions, byte[] data, int type) {
        outgoing.add(data);
    }

    @Override
    public void onRecvText(int type, long from, String text) {
        texts.add(text);
    }

    @Override
    public void onRecvStreamBegin(int type, long from, short flag, String name) {
    }

    @Override
    public void onRecvStreamProgress(String name, int cur, int total) {
    }

    @Override
    public void onRecvStreamEnd(String name, int res, String path) {
    }

    @Override
    public void onSendResult(int type, int res, long peer, long serial) {
        results.add(new long[]{type, res, peer, serial});
    }
}
