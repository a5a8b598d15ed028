/*
 * Dialog button handler that turns Bluetooth on through BluetoothHelper, calling enable only when
 * isEnabled2 reports it off.
 */
package com.renvanex.nb.baseui;

import android.content.DialogInterface;

import com.renvanex.nb.dispatch.BluetoothHelper;

final class EnableBluetoothListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!BluetoothHelper.getInstance().isEnabled2()) {
            BluetoothHelper.getInstance().enable();
        }
    }
}
