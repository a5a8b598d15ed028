package com.renvanex.nb.webapi;

/**
 * Answer of a web call that only reports whether it worked.
 */
public interface BoolCallback {
    void onResult(boolean result);
}
