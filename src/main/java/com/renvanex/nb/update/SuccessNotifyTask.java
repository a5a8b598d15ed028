/*
 * Shows the APK success notification on the main thread, which also starts the install of the file
 * at path, then clears the downloading flag.
 */
package com.renvanex.nb.update;

import com.renvanex.nb.R;

class SuccessNotifyTask implements Runnable {
    final ApkDownloader owner;
    final String path;
    
    /**
     * 
     * 创建一个新的实例 SuccessNotifyTask.
     * 
     */
    SuccessNotifyTask(ApkDownloader owner, String path){
        this.owner = owner;
        this.path = path;
    }
    
    @Override
    public void run() {
        owner.notifier.showSuccess(R.string.nb_bt_download_update_result_title,
                                   R.string.nb_bt_download_update_success,
                                   path);
        owner.downloading = false;
    }
}
