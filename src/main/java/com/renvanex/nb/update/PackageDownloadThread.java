/*
 * Background thread that downloads one update package into the download directory, unless a file
 * there already passes the owner's check.
 */
package com.renvanex.nb.update;

import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.util.FileDownloader;

class PackageDownloadThread extends Thread {
    final String fileName;
    final UpdateInfo info;
    final PackageDownloader owner;

    /**
     * 
     * 创建一个新的实例 PackageDownloadThread.
     * 
     */
    PackageDownloadThread(PackageDownloader owner, String fileName, UpdateInfo info) {
        this.owner = owner;
        this.fileName = fileName;
        this.info = info;
    }

    @Override
    public void run() {
        if(!owner.downloading){
            String path = StoragePaths.getDownloadPath() + fileName;

            // A file that already passes isValidFile is reused. onSuccess is called directly, with
            // no download and without setting the downloading flag.
            if (!owner.isValidFile(path)) {
                owner.downloading = true;

                FileDownloader.download(info.link, path, owner);
            } else {
                owner.onSuccess(path);
            }
        }
    }
}
