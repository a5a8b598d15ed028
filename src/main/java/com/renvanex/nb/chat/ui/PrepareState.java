/*
 * First scan step: it shows a preparing status for 2000 ms, then branches on whether Bluetooth is
 * on.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.R;

public class PrepareState extends ScanState {

    public PrepareState(ScanManager scanner) {
        super(scanner);
    }

    @Override
    public String getStatusText() {
        if (this.scanner.context != null) {
            return this.scanner.context.getString(R.string.scan_status_prepare);
        }
        return null;
    }

    @Override
    public int getDelayMs() {
        return 2000;
    }

    @Override
    public void advance() {
        // The flag is read when the delay expires, so it reflects the manager's callbacks up to
        // that moment, not its value when the scan started.
        if (this.scanner.bluetoothEnabled) {
            this.scanner.setState(new BluetoothOkState(this.scanner));
        } else {
            this.scanner.setState(new BluetoothFailState(this.scanner));
        }
    }
}
