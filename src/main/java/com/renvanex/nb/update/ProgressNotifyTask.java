/*
 * Carries one byte-count pair from the download callback to the main thread, where it redraws the
 * APK progress notification under the start title.
 */
package com.renvanex.nb.update;

import com.renvanex.nb.R;

class ProgressNotifyTask implements Runnable {
    final ApkDownloader owner;
    final int status;
    final int total;
    
    /**
     * 
     * 创建一个新的实例 ProgressNotifyTask.
     * 
     */
    ProgressNotifyTask(ApkDownloader owner, int status, int total){
        this.owner = owner;
        this.status = status;
        this.total = total;
    }
    
    @Override
    public void run() {
        owner.notifier.showProgress(R.string.nb_bt_download_update_start_title, status, total);
    }
}
