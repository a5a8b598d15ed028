/*
 * Runs one APK download off the main thread: it claims the owner's downloading flag, then hands
 * the fixed update URL and the target path to FileDownloader, with the owner as listener.
 */
package com.renvanex.nb.update;

import com.renvanex.nb.config.AppConfig;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.util.FileDownloader;

class ApkDownloadThread extends Thread {
    final ApkDownloader owner;
    
    /**
     * 
     * 创建一个新的实例 ApkDownloadThread.
     * 
     */
    ApkDownloadThread(ApkDownloader owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if(!owner.downloading){
            owner.downloading = true;

            String path = StoragePaths.getDownloadPath()+ "NB.apk";
            FileDownloader.download(AppConfig.nbBtDownloadUrl, path, owner);
        }
    }
}
