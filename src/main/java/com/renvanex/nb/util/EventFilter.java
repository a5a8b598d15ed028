/*
 * EventWaiter calls prepare once when its task is requested, and calls matches for each event.
 */
package com.renvanex.nb.util;

public interface EventFilter {
    void prepare();
    boolean matches(Object event);
}
