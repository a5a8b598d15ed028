// Stand-in for the natives of com.renvanex.nb.connect.Connect (library "nearby"): the Connect
// object's handle names the MeshLibrary it belongs to; sends, offers and link events go to it.
package com.renvanex.stubs.mesh;

import com.renvanex.nb.connect.Connect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.util.ReflectionHelpers;

@Implements(Connect.class)
public class ShadowConnect extends ShadowBinder {

    @RealObject
    private Connect real;

    private int refs;

    private MeshLibrary library() {
        long handle = ReflectionHelpers.getField(real, "mNativeContext");
        Object ref = MeshLibrary.lookup(handle);
        return ref instanceof MeshLibrary.ConnectRef ? ((MeshLibrary.ConnectRef) ref).library : null;
    }

    @Implementation
    protected synchronized int nativeAddRef() {
        return ++refs;
    }

    @Implementation
    protected synchronized int nativeRelease() {
        return refs > 0 ? --refs : 0;
    }

    @Implementation
    protected void nativeSetCallback() {
        library().setConnectCallback(new JavaUpcalls(real));
    }

    @Implementation
    protected boolean nativeGetStream(int type, long id, short flag, String msg) {
        return library().getStream(type, id, flag, msg);
    }

    @Implementation
    protected boolean nativeSendStream(int type, long id, short flag, String msg, long time) {
        return library().sendStream(type, id, flag, msg, time);
    }

    @Implementation
    protected boolean nativeSendText(int type, long id, String text, long serialNumber) {
        return library().sendText(type, id, text, serialNumber);
    }

    @Implementation
    protected boolean nativeProcessConnectDevice(long nativeInfo) {
        return library().processConnectDevice(nativeInfo);
    }

    @Implementation
    protected boolean nativeRecvData(long nativeInfo, byte[] data, int length) {
        return library().recvData(nativeInfo, data, length);
    }

    @Implementation
    protected boolean nativeProcessDisconnectDevice(long nativeInfo) {
        return library().processDisconnectDevice(nativeInfo);
    }
}
