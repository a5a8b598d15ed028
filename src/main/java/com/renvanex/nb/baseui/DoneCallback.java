/*
 * Declares one no-argument method, onDone, for callers to invoke on completion.
 */
package com.renvanex.nb.baseui;

public interface DoneCallback {

    void onDone();

}
