/*
 * Gives the crash toast a thread with its own Looper: it binds a CrashToastHandler to that Looper,
 * queues message 0 and loops to deliver it.
 */
package com.renvanex.nb.crash;

import android.os.Looper;

class CrashHandlerThread extends Thread {
    final CrashHandler crashHandler;

    CrashHandlerThread(CrashHandler crashHandler, String canonicalName) {
        super(canonicalName);
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        crashHandler.handler = new CrashToastHandler(crashHandler);
        crashHandler.handler.sendMessageDelayed(crashHandler.handler.obtainMessage(0), 0);
        Looper.loop();
    }
}
