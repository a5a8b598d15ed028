/*
 * Scan step entered when Bluetooth is off: creating it posts a tip asking the user to turn
 * Bluetooth on, and after 2000 ms it jumps straight to the done state, skipping both Wi-Fi checks
 * and the scanning step.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.R;
import com.renvanex.nb.chat.dispatch.ChatController;

public class BluetoothFailState extends ScanState {

    public BluetoothFailState(ScanManager scanner) {
        super(scanner);
        if (scanner.context != null) {
            // The tip carries the time and user count last stored through ScanManager.update.
            ChatController.sendNewMessage(scanner.lastUpdateTime, scanner.userCount, scanner.context.getString(R.string.scan_tip_open_bluetooth), (short) 1);
        }
    }

    @Override
    public String getStatusText() {
        if (this.scanner.context != null) {
            return this.scanner.context.getString(R.string.scan_status_bluetooth_check_fail);
        }
        return null;
    }

    @Override
    public int getDelayMs() {
        return 2000;
    }

    @Override
    public void advance() {
        this.scanner.setState(new ScanDoneState(this.scanner));
    }
}
