/*
 * Dialog button handler that starts downloading the update described by the UpdateInfo it was
 * built with, through the shared PackageDownloader instance.
 */
package com.renvanex.nb.baseui;

import android.content.DialogInterface;

import com.renvanex.nb.update.PackageDownloader;
import com.renvanex.nb.update.UpdateInfo;

final class ConfirmUpdateListener implements DialogInterface.OnClickListener {
    final UpdateInfo updateInfo;

    ConfirmUpdateListener(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PackageDownloader.getInstance().startDownload(updateInfo);
    }
}
