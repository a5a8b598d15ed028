/*
 * Stand-in for WaterDrop's drag-complete listener (obfuscated name): a() is called when the user
 * has dragged a badge far enough away to dismiss it.
 */
package com.dk.view.drop;

public interface d {
    void a();
}
