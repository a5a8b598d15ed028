/*
 * Empty event that RemoteUserManager posts on EventBus after a device is found.
 */
package com.renvanex.nb.mesh;

public class MeshKey {
}
