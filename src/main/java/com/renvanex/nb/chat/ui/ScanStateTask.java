/*
 * Delayed runnable that calls advance on the one state it was built for.
 */
package com.renvanex.nb.chat.ui;

class ScanStateTask implements Runnable {
    final ScanState state;

    ScanStateTask(ScanState scanState) {
        this.state = scanState;
    }

    @Override
    public void run() {
        this.state.advance();
    }
}
