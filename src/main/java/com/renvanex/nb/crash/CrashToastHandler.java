/*
 * Handler that, on any message, shows the exception_notify string as a long toast using the crash
 * handler's context. It runs on the looper thread that CrashHandlerThread sets up. A null context
 * or resources, or any exception, means no toast.
 */
package com.renvanex.nb.crash;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvanex.nb.R;

class CrashToastHandler extends Handler {
    final CrashHandler crashHandler;

    CrashToastHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (crashHandler.context != null && crashHandler.context.getResources() != null) {
            try {
                String toastContent =crashHandler.context.getResources().getString(
                        R.string.exception_notify);
                Toast toast =Toast.makeText(crashHandler.context, toastContent, Toast.LENGTH_LONG);
                if (toast != null) {
                    toast.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
