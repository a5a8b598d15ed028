package com.dk.view.drop;

/**
 * Stand-in for WaterDrop's drag-complete listener (obfuscated name): a() is called when the user
 * has dragged a badge far enough away to dismiss it.
 */
public interface d {
    void a();
}
