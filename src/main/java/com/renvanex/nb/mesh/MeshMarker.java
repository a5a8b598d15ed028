/*
 * Empty event posted once RemoteUserManager finishes initialize and reports itself loaded.
 */
package com.renvanex.nb.mesh;

public class MeshMarker {
}
