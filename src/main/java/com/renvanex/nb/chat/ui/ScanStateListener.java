/*
 * Receives each scan state when it is entered or re-announced.
 */
package com.renvanex.nb.chat.ui;

public interface ScanStateListener {
    void onStateChanged(ScanState state);
}
