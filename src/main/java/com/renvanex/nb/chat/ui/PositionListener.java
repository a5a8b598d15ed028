/*
 * Callback that reports a position change as a single int direction.
 */
package com.renvanex.nb.chat.ui;

public interface PositionListener {
    void onPositionChanged(int direction);
}
