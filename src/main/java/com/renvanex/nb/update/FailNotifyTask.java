/*
 * Main-thread task that shows the APK download failure notification, then clears the owner's
 * downloading flag so a new download can start.
 */
package com.renvanex.nb.update;

import com.renvanex.nb.R;

class FailNotifyTask implements Runnable {
    final ApkDownloader owner;
    
    /**
     * 
     * 创建一个新的实例 FailNotifyTask.
     * 
     */
    FailNotifyTask(ApkDownloader owner){
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.notifier.showFailure(R.string.nb_bt_download_update_result_title,
                                   R.string.nb_bt_download_update_fail);
        owner.downloading = false;
    }
}
