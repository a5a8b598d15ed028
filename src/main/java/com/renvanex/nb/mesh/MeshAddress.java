/*
 * Event carrying the device id whose mesh data changed, posted by RemoteUserManager.onMeshChanged.
 */
package com.renvanex.nb.mesh;

public class MeshAddress {
    public long address;

    public MeshAddress(long address){
        this.address = address;
    }
}
