// Stand-in for the natives of com.renvanex.nb.mesh.MeshManager (library "nearby"): each created
// manager is a MeshLibrary instance, known to Java by its handle in mNativeContext.
package com.renvanex.stubs.mesh;

import com.renvanex.nb.mesh.MeshManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.util.ReflectionHelpers;

@Implements(MeshManager.class)
public class ShadowMeshManager extends ShadowBinder {

    @RealObject
    private MeshManager real;

    private MeshLibrary library() {
        long handle = ReflectionHelpers.getField(real, "mNativeContext");
        return (MeshLibrary) MeshLibrary.lookup(handle);
    }

    @Implementation
    protected static long nativeCreateMeshManager(String root) {
        return new MeshLibrary(root).handle;
    }

    @Implementation
    protected void nativeSetCallback() {
        library().setMeshCallback(new JavaUpcalls(real));
    }

    @Implementation
    protected long nativeGetConnect() {
        return library().connectHandle;
    }

    @Implementation
    protected long nativeGetOwner() {
        return library().getOwner().handle;
    }
}
