/*
 * Scan step entered when Bluetooth is on: it shows a successful check for 2000 ms, then moves to
 * the Wi-Fi success or failure step.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.R;

public class BluetoothOkState extends ScanState {

    public BluetoothOkState(ScanManager scanner) {
        super(scanner);
    }

    @Override
    public String getStatusText() {
        if (scanner.context != null) {
            return this.scanner.context.getString(R.string.scan_status_bluetooth_check_ok);
        }
        return null;
    }

    @Override
    public int getDelayMs() {
        return 2000;
    }

    @Override
    public void advance() {
        // The Wi-Fi flag is read only when the delay runs out, so a change reported by the
        // manager's callbacks during those 2000 ms still counts.
        if (this.scanner.wifiEnabled) {
            this.scanner.setState(new WifiOkState(this.scanner));
        } else {
            this.scanner.setState(new WifiFailState(this.scanner));
        }
    }
}
