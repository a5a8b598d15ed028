/*
 * Shows the package download failure notification on the main thread, then clears the downloading
 * flag so a later startDownload can run a new thread.
 */
package com.renvanex.nb.update;

import com.renvanex.nb.R;

class FailPackageNotifyTask implements Runnable {
    final PackageDownloader owner;
    
    /**
     * 
     * 创建一个新的实例 FailPackageNotifyTask.
     * 
     */
    FailPackageNotifyTask(PackageDownloader owner){
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.notifier.showFailure(R.string.download_update_result_title,
                                   R.string.download_update_fail);
        owner.downloading = false;
    }
}
