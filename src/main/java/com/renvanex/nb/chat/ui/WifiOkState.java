/*
 * Scan step entered when Wi-Fi is on: it shows a successful check for 2000 ms, then moves to the
 * scanning step.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.R;

public class WifiOkState extends ScanState {

    public WifiOkState(ScanManager scanner) {
        super(scanner);
    }

    @Override
    public String getStatusText() {
        if (this.scanner.context != null) {
            return this.scanner.context.getString(R.string.scan_status_wifi_check_ok);
        }
        return null;
    }

    @Override
    public int getDelayMs() {
        return 2000;
    }

    @Override
    public void advance() {
        this.scanner.setState(new ScanningState(this.scanner));
    }
}
