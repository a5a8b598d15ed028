/*
 * Empty event posted by RemoteUserManager after a device is lost.
 */
package com.renvanex.nb.mesh;

public class MeshToken {
}
