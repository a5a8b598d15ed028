/*
 * Carries one progress report from the package download to the main thread and redraws the
 * notification under the package start title.
 */
package com.renvanex.nb.update;

import com.renvanex.nb.R;

class ProgressPackageNotifyTask implements Runnable {
    final PackageDownloader owner;
    final int status;
    final int total;
    
    /**
     * 
     * 创建一个新的实例 ProgressPackageNotifyTask.
     * 
     */
    ProgressPackageNotifyTask(PackageDownloader owner, int status, int total){
        this.owner = owner;
        this.status = status;
        this.total = total;
    }
    
    @Override
    public void run() {
        owner.notifier.showProgress(R.string.download_update_start_title, status, total);
    }
}
