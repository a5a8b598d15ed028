/*
 * Base of every scan step: constructing one announces it to listeners and, unless its delay is -1,
 * schedules its advance.
 */
package com.renvanex.nb.chat.ui;

public abstract class ScanState {
    final ScanManager scanner;

    ScanState(ScanManager scanManager) {
        this.scanner = scanManager;
        // Runs before the subclass constructor body and before setState, so listeners see the new
        // state while getState still returns the previous one.
        scanManager.notifyListeners(this);
        // A delay of -1 marks a final state that never advances
        if (getDelayMs() != -1 && scanManager.handler != null) {
            scanManager.handler.postDelayed(createAdvanceTask(), getDelayMs());
        }
    }

    public abstract String getStatusText();

    public abstract int getDelayMs();

    public abstract void advance();

    public Runnable createAdvanceTask() {
        return new ScanStateTask(this);
    }
}
