/*
 * Runs on the main thread when the package download reports its length, and calls the notifier's
 * reset, which does nothing.
 */
package com.renvanex.nb.update;

class ResetPackageNotifyTask implements Runnable {
    final PackageDownloader owner;
    
    /**
     * 
     * 创建一个新的实例 ResetPackageNotifyTask.
     * 
     */
    ResetPackageNotifyTask(PackageDownloader owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifier.reset();
    }
}
