/*
 * Event carrying one visible flag, set by its constructor.
 */
package com.renvanex.dp.events;

public class VisibleEvent {
    public boolean visible;

    public VisibleEvent(boolean visible) {
        super();

        this.visible = visible;
    }
}
