/*
 * Main-thread task run when the APK download reports its length; it calls the notifier's empty
 * reset.
 */
package com.renvanex.nb.update;

class ResetNotifyTask implements Runnable {
    final ApkDownloader owner;
    
    /**
     * 
     * 创建一个新的实例 ResetNotifyTask.
     * 
     */
    ResetNotifyTask(ApkDownloader owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifier.reset();
    }
}
