/*
 * Dialog button handler that starts the APK download through the shared ApkDownloader, whichever
 * dialog or button fired it.
 */
package com.renvanex.nb.baseui;

import android.content.DialogInterface;

import com.renvanex.nb.update.ApkDownloader;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApkDownloader.getInstance().startDownload();
    }
}
