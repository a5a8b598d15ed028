/*
 * HandlerThread that starts itself, owns a Handler on its looper, and owns a TransManager tied
 * back to it. scheduleCheck queues one delayed tick; handling that tick runs checkTimeouts and
 * re-arms only while transactions were pending. runOnThread runs work inline when already on this
 * thread and posts it otherwise.
 */
package com.renvanex.nb.trans;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import com.renvanex.nb.log2.Logger;

public class TimerThread extends HandlerThread implements Handler.Callback {
    private static final String TAG = "eFrQj4M1f77KMS3Jleg0aA==";

    public TimerThread(String prefix) {
        super(prefix);
        // start must come before getLooper, which waits until the thread's looper exists; the
        // Handler and TransManager depend on it.
        start();
        handler = new Handler(getLooper(), this);
        transManager = new TransManager(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void quitThread() {
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                // On API 18 and above quitSafely lets messages already due finish first; quit is
                // the fallback.
                quitSafely();
            } catch (Exception e) {
                quit();
            }
        } else {
            quit();
        }
    }

    public void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    protected Handler handler;
    protected TransManager transManager;

    public TransManager getTransManager() {
        return transManager;
    }

    public final void runOnThread(Runnable r) {
        if (Thread.currentThread().getId() != this.getThreadId()) {
            post(r);
        } else {
            r.run();
        }
    }

    private final int intervalMs = 500;

    public void scheduleCheck() {
        if (handler != null) {
            // The hasMessages guard keeps at most one pending tick, so repeated addTrans calls do
            // not multiply the 500 ms polling.
            if (!handler.hasMessages(65535)) {
                handler.sendEmptyMessageDelayed(65535, intervalMs);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger.info(TAG, "handleMessage " + msg.what);
        switch (msg.what) {
            case 65535:
                if (transManager.checkTimeouts()) {
                    scheduleCheck();
                }
                break;

        }
        return false;
    }
}
