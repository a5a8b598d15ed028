/*
 * Posts the APK start notification on the main thread with its title, content and ticker strings,
 * and leaves the downloading flag untouched.
 */
package com.renvanex.nb.update;

import com.renvanex.nb.R;

class StartNotifyTask implements Runnable {
    final ApkDownloader owner;
    
    /**
     * 
     * 创建一个新的实例 StartNotifyTask.
     * 
     */
    StartNotifyTask(ApkDownloader owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifier.showStart(R.string.nb_bt_download_update_start_title,
                                 R.string.nb_bt_download_update_start_content,
                                 R.string.nb_bt_download_update_start);
    }
}
