/*
 * Scanning step: it shows its status for 7000 ms, longer than the 2000 ms of every other timed
 * step, then moves to the done state.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.R;

public class ScanningState extends ScanState {

    public ScanningState(ScanManager scanner) {
        super(scanner);
    }

    @Override
    public String getStatusText() {
        if (this.scanner.context != null) {
            return this.scanner.context.getString(R.string.scan_status_scaning);
        }
        return null;
    }

    @Override
    public int getDelayMs() {
        return 7000;
    }

    @Override
    public void advance() {
        this.scanner.setState(new ScanDoneState(this.scanner));
    }
}
