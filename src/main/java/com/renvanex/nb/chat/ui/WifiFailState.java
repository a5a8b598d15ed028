/*
 * Scan step entered when Wi-Fi is off: creating it posts a tip asking the user to turn Wi-Fi on,
 * it shows a failed check for 2000 ms, and it still proceeds to scanning.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.R;
import com.renvanex.nb.chat.dispatch.ChatController;

public class WifiFailState extends ScanState {

    public WifiFailState(ScanManager scanner) {
        super(scanner);
        if (scanner.context != null) {
            // The tip carries the time and user count last stored through ScanManager.update.
            ChatController.sendNewMessage(scanner.lastUpdateTime, scanner.userCount, scanner.context.getString(R.string.scan_tip_open_wifi), (short) 2);
        }
    }

    @Override
    public String getStatusText() {
        if (this.scanner.context != null) {
            return this.scanner.context.getString(R.string.scan_status_wifi_check_fail);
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
