/*
 * Posted only after the package file passed its name check. It shows success, which starts the
 * install, and then clears the downloading flag.
 */
package com.renvanex.nb.update;

import com.renvanex.nb.R;

class SuccessPackageNotifyTask implements Runnable {
    final PackageDownloader owner;
    final String path;
    
    /**
     * 
     * 创建一个新的实例 SuccessPackageNotifyTask.
     * 
     */
    SuccessPackageNotifyTask(PackageDownloader owner, String path){
        this.owner = owner;
        this.path = path;
    }
    
    @Override
    public void run() {
        owner.notifier.showSuccess(R.string.download_update_result_title,
                                   R.string.download_update_success,
                                   path);
        owner.downloading = false;
    }
}
