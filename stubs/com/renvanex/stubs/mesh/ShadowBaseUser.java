// Stand-in for the natives of com.renvanex.nb.user.BaseUser (library "nearby"): the handle in
// mNativeContext names a MeshLibrary.User (the owner or a user reached over a link).
package com.renvanex.stubs.mesh;

import com.renvanex.nb.user.BaseUser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.util.ReflectionHelpers;

@Implements(BaseUser.class)
public class ShadowBaseUser extends ShadowBinder {

    @RealObject
    private BaseUser real;

    private MeshLibrary.User user() {
        long handle = ReflectionHelpers.getField(real, "mNativeContext");
        Object o = MeshLibrary.lookup(handle);
        return o instanceof MeshLibrary.User ? (MeshLibrary.User) o : null;
    }

    @Implementation
    protected int nativeAddRef() {
        MeshLibrary.User u = user();
        return u == null ? 0 : u.addRef();
    }

    @Implementation
    protected int nativeRelease() {
        MeshLibrary.User u = user();
        return u == null ? 0 : u.release();
    }

    @Implementation
    protected void nativeSetNickName(String name) {
        MeshLibrary.User u = user();
        if (u != null) u.setNickName(name);
    }

    @Implementation
    protected void nativeSetAvatarInfo(byte iconId, byte colorId) {
        MeshLibrary.User u = user();
        if (u != null) u.setAvatarInfo(iconId, colorId);
    }

    @Implementation
    protected void nativeSetDeviceID(String id) {
        MeshLibrary.User u = user();
        if (u != null) u.setDeviceId(id);
    }

    @Implementation
    protected int nativeGetType() {
        MeshLibrary.User u = user();
        return u == null ? 0 : u.getType();
    }

    @Implementation
    protected String nativeGetNickName() {
        MeshLibrary.User u = user();
        return u == null ? null : u.getNickName();
    }

    @Implementation
    protected byte nativeGetAvatarIconId() {
        MeshLibrary.User u = user();
        return u == null ? 0 : u.getIconId();
    }

    @Implementation
    protected byte nativeGetAvatarColorId() {
        MeshLibrary.User u = user();
        return u == null ? 0 : u.getColorId();
    }

    @Implementation
    protected long nativeGetDeviceID() {
        MeshLibrary.User u = user();
        return u == null ? 0 : u.getDeviceId();
    }

    @Implementation
    protected long nativeGetConnectTime() {
        MeshLibrary.User u = user();
        return u == null ? 0 : u.getConnectTime();
    }
}
