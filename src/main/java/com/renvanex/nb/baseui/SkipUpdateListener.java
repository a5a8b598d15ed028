/*
 * Dialog button handler that records the current wall-clock time, in milliseconds, as the moment
 * the user declined an update.
 */
package com.renvanex.nb.baseui;

import android.content.DialogInterface;

import com.renvanex.nb.settings.AppConfig;

final class SkipUpdateListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConfig.getInstance().setCancelUpdateTime(System.currentTimeMillis());
    }
}
