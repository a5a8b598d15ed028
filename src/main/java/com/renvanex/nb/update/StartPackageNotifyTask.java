/*
 * Posts the package start notification on the main thread. Its non-cancel setting and click intent
 * stay on the shared builder for later progress updates.
 */
package com.renvanex.nb.update;

import com.renvanex.nb.R;

class StartPackageNotifyTask implements Runnable {

    final PackageDownloader owner;

    /**
     * 
     * 创建一个新的实例 StartPackageNotifyTask.
     * 
     */
    StartPackageNotifyTask(PackageDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifier.showStart(R.string.download_update_start_title,
                                 R.string.download_update_start_content,
                                 R.string.download_update_start);
    }
}
