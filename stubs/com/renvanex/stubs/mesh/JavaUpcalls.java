// Stand-in for the JNI up-calls of the native mesh library "nearby": the library's callbacks are
// made on the app's Java objects (MeshManager's onNotifyUser*, Connect's onSend*Encoded, onRecv*,
// onSendResult) by name, as the JNI side of libnearby calls them.
package com.renvanex.stubs.mesh;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

class JavaUpcalls implements MeshLibrary.Upcalls {

    private final Object target;

    JavaUpcalls(Object target) {
        this.target = target;
    }

    private void call(String name, ClassParameter<?>... args) {
        ReflectionHelpers.callInstanceMethod(target, name, args);
    }

    @Override
    public void onNotifyUserConnect(long userHandle) {
        call("onNotifyUserConnect", ClassParameter.from(long.class, userHandle));
    }

    @Override
    public void onNotifyUserUpdate(long deviceId) {
        call("onNotifyUserUpdate", ClassParameter.from(long.class, deviceId));
    }

    @Override
    public void onNotifyUserDisconnect(long deviceId) {
        call("onNotifyUserDisconnect", ClassParameter.from(long.class, deviceId));
    }

    @Override
    public void onSendBroadcastEncoded(byte[] data, int type) {
        call("onSendBroadcastEncoded", ClassParameter.from(byte[].class, data),
                ClassParameter.from(int.class, type), ClassParameter.from(int.class, data.length));
    }

    @Override
    public void onSendMultiEncoded(long[] sessions, byte[] data, int type) {
        call("onSendMultiEncoded", ClassParameter.from(long[].class, sessions),
                ClassParameter.from(int.class, sessions.length), ClassParameter.from(byte[].class, data),
                ClassParameter.from(int.class, type), ClassParameter.from(int.class, data.length));
    }

    @Override
    public void onRecvText(int type, long from, String text) {
        call("onRecvText", ClassParameter.from(int.class, type), ClassParameter.from(long.class, from),
                ClassParameter.from(String.class, text));
    }

    @Override
    public void onRecvStreamBegin(int type, long from, short flag, String name) {
        call("onRecvStreamBegin", ClassParameter.from(int.class, type), ClassParameter.from(long.class, from),
                ClassParameter.from(short.class, flag), ClassParameter.from(String.class, name));
    }

    @Override
    public void onRecvStreamProgress(String name, int cur, int total) {
        call("onRecvStreamProgress", ClassParameter.from(String.class, name), ClassParameter.from(int.class, cur),
                ClassParameter.from(int.class, total));
    }

    @Override
    public void onRecvStreamEnd(String name, int res, String path) {
        call("onRecvStreamEnd", ClassParameter.from(String.class, name), ClassParameter.from(int.class, res),
                ClassParameter.from(String.class, path));
    }

    @Override
    public void onSendResult(int type, int res, long peer, long serial) {
        call("onSendResult", ClassParameter.from(int.class, type), ClassParameter.from(int.class, res),
                ClassParameter.from(long.class, peer), ClassParameter.from(long.class, serial));
    }
}
