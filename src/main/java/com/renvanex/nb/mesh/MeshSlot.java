/*
 * Empty class with no fields or methods.
 */
package com.renvanex.nb.mesh;

public class MeshSlot {
}
