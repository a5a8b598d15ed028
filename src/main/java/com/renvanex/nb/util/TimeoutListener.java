/*
 * Invoked by TimerManager when a timer expires, with its id, type, code and data.
 */
package com.renvanex.nb.util;

public interface TimeoutListener {
    void onTimeout(long id, int type, int code, Object data);
}
