/*
 * Final scan step: on entry it posts either an only-you tip or a say-hi tip, depending on how many
 * mesh users are known, and its status shows how many other users there are. It never advances, so
 * a new run needs ScanManager.startScanning.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.R;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.mesh.RemoteUserManager;

public class ScanDoneState extends ScanState {

    public ScanDoneState(ScanManager scanner) {
        super(scanner);
        if (scanner.context != null) {
            // A count of one means only the local user is present
            if (RemoteUserManager.getInstance().getUserCount() <= 1) {
                // Marks a say-hi tip as owed; ScanManager sends it on the next MeshKey event.
                scanner.tipPending = true;
                ChatController.sendNewMessage(scanner.lastUpdateTime, scanner.userCount, scanner.context.getString(R.string.scan_tip_onlyyou), (short) 4);
                return;
            }
            scanner.tipPending = false;
            ChatController.sendNewMessage(0L, 1, scanner.context.getString(R.string.scan_tip_say_hi), (short) 3);
        }
    }

    @Override
    public String getStatusText() {
        if (this.scanner.context != null) {
            // Read live on each call, so the text follows users who join after the scan ends.
            int userCount = RemoteUserManager.getInstance().getUserCount();
            if (userCount <= 1) {
                return this.scanner.context.getString(R.string.scan_status_onlyyou);
            }
            // The local user is subtracted, so a count of 4 shows 3 others.
            return this.scanner.context.getString(R.string.scan_status_count, new Object[]{Integer.valueOf(userCount - 1)});
        }
        return null;
    }

    @Override
    public int getDelayMs() {
        // -1 stops ScanState from scheduling an advance.
        return -1;
    }

    @Override
    public void advance() {
    }
}
