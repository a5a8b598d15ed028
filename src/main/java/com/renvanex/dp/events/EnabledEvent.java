/*
 * Event carrying one enabled flag, set by its constructor.
 */
package com.renvanex.dp.events;

public class EnabledEvent {
    public boolean enabled;

    public EnabledEvent(boolean enabled) {
        super();

        this.enabled = enabled;
    }
}
