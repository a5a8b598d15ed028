/*
 * Item-click handler for the chat avatar menu: picking item 0 opens the download prompt on the
 * same activity, and any other index, such as the cancel entry, does nothing.
 */
package com.renvanex.nb.baseui;

import android.app.Activity;
import android.content.DialogInterface;

final class DownloadTipListener implements DialogInterface.OnClickListener {
    final Activity activity;

    DownloadTipListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                DialogHelper.showDownloadDialog(activity);
                break;

            default:
                break;
        }
    }
}
