/*
 * Process-wide singleton that starts APK downloads and turns each download callback into a
 * notification task posted to the main looper. As a result, every notifier call and every reset of
 * the downloading flag runs on that one thread.
 */
package com.renvanex.nb.update;

import android.os.Handler;
import android.os.Looper;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.util.DownloadListener;

public class ApkDownloader implements DownloadListener{

    DownloadNotifier notifier;
    Handler handler;
    
    /** apk文件是否在下载 */
    boolean downloading;
    
    public ApkDownloader(){
        // Id 201 keeps this notification apart from the package downloader's id 200, so both can
        // be shown at once.
        notifier = new DownloadNotifier(201,
                                        AppEnvironment.application);

        handler = new Handler(Looper.getMainLooper());
    }

    private volatile static ApkDownloader instance;

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }
    
    @Override
    public void onLength(int length) {
        handler.post(new ResetNotifyTask(this));
    }

    @Override
    public void onProgress(int status, int total) {
        handler.post(new ProgressNotifyTask(this, status, total));
    }
    
    @Override
    public void onSuccess(String path) {
        handler.post(new SuccessNotifyTask(this, path));
    }

    public synchronized void startDownload(){
        // This is only a cheap pre-check. The thread checks the flag again, and the flag stays
        // true from the thread's start until a success or failure task clears it.
        if(!downloading){
            //启动线程执行下载
            new ApkDownloadThread(this).start();
        }
    }
    
    @Override
    public void onStart() {
        handler.post(new StartNotifyTask(this));
    }

    @Override
    public void onFailure() {
        handler.post(new FailNotifyTask(this));
    }
}
