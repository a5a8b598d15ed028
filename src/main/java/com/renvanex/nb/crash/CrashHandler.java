/*
 * Process-wide uncaught exception handler that builds a JSON crash report and may upload it before
 * the previous handler runs. init must come first; it stores the context and the former default
 * handler. Each crash starts a toast thread and fills crashInfo with device data, stack trace and
 * thread info. An upload thread starts only when the network is up, CrashThrottle allows it and
 * the report digest differs from the last one posted. exitWithCrash takes the same path without a
 * throwable and then ends the process.
 */
package com.renvanex.nb.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.dispatch.BluetoothHelper;
import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.NetworkUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built object.
     */
    private volatile static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    CrashToastHandler handler;
    /**
     * Report shared by the collect steps and read by CrashUploadThread. It is created by whichever
     * step runs first, and its keys are overwritten per crash rather than cleared.
     */
    JSONObject crashInfo;
    Context context;

    private CrashHandler() {}

    /**
     * Set by exitWithCrash and reset to 0 for ordinary uncaught exceptions. collectDeviceInfo
     * copies these into the report.
     */
    private int crashType = 0;
    private int crashReason = 0;

    /**
     * 获取单例
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx;
        // Call init once; a second call would save this object as its own previous handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Thread id 1 named main with message oom gives "oom\nthread:\n  1  main". A thread named the
     * same as its id gets only the id. Nothing is written when both parts are null.
     */
    private void appendExtraInfo(Thread thread, String s) {
        String extraInfo = null;
        if (thread != null) {
            try {
                String threadIdString = String.valueOf(thread.getId());
                String threadName = thread.getName();
                extraInfo = "thread:\n  " + threadIdString;
                if (!threadIdString.equals(threadName)) {
                    extraInfo += ("  " + threadName);
                }
            } catch (Exception ignored) {}
        }
        if (s != null || extraInfo != null) {
            if (s == null) {
                s = extraInfo;
            } else if (extraInfo != null) {
                s += "\n" + extraInfo;
            }
            if (crashInfo == null) {
                crashInfo = new JSONObject();
            }
            try {
                crashInfo.put("ext_info", s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a throwable, prints it and then each cause in turn into one string. Without one, it
     * builds a RuntimeException here, so the report shows the calling stack, labelled native or
     * not.
     */
    private void appendStackTrace(Thread t, Throwable ex, boolean isNativeCrash) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        String stack;
        if (ex != null) {
            ex.printStackTrace(printWriter);
            ex = ex.getCause();
            while (ex != null) {
                ex.printStackTrace(printWriter);
                ex = ex.getCause();
            }
            stack = result.toString();
            printWriter.close();
        } else {
            RuntimeException exception =
                    new RuntimeException(isNativeCrash ? "native crashed" : "crashed here");
            exception.printStackTrace();
            StringWriter exceptionWriter = new StringWriter();
            exception.printStackTrace(new PrintWriter(exceptionWriter));

            stack = String.valueOf(exceptionWriter.toString());
        }
        if (crashInfo == null) {
            crashInfo = new JSONObject();
        }
        try {
            crashInfo.put("stack_trace", stack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true. Each early return only skips the upload, because the toast and the
     * report fields are already handled.
     */
    private boolean handleException(Thread t, Throwable ex, boolean isNativeCrash, String s) {

        // perform toast then
        new CrashHandlerThread(this, CrashHandler.class.getCanonicalName() + "#handleException")
                .start();
        collectDeviceInfo(context);
        appendStackTrace(t, ex, isNativeCrash);
        appendExtraInfo(t, s);
        if (!NetworkUtils.isNetworkConnected(context)) {
            return true;
        }
        if (!CrashThrottle.isIntervalElapsed()) {
            return true;
        }


        // A digest of stack plus extra info identifies a crash, so a repeating crash is posted
        // once until a different one is posted.
        String stacktrace_extinfo_md5 = CommonUtils.md5Hex(crashInfo.optString("stack_trace") + crashInfo.optString("ext_info"));
        String lastPostedCrashString = AppConfig.getInstance().getLastPostCrashData();
        // Stops when a stored digest exists and matches, ignoring case. An empty stored value, as
        // before any post, never blocks.
        if (!(   TextUtils.isEmpty(lastPostedCrashString)
                        || (!stacktrace_extinfo_md5.equalsIgnoreCase(lastPostedCrashString)))) {
            return true;
            // return true if string of crashdMD5 equals to last crash string
        }

        new CrashUploadThread(this, CrashHandler.class.getCanonicalName() + "#handleException send",
                stacktrace_extinfo_md5).start();

        return true;
    }

    public void exitWithCrash(int crashType, int crashReason, String msg) {
        this.crashType = crashType;
        this.crashReason = crashReason;
        // A null throwable makes the report hold the stack of this call.
        handleException(Thread.currentThread(), null, true, msg);
        try {
            // Gives the toast and upload threads up to three seconds before the kill. An interrupt
            // just ends the wait early.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    public void collectDeviceInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            if (crashInfo == null) {
                crashInfo = new JSONObject();
            }
            crashInfo.put("version_name",
                    pi.versionName == null ? " unknown" : pi.versionName);
            String vc = new String();
            vc += pi.versionCode;
            crashInfo.put("version_code", vc);
            String mac = BluetoothHelper.getInstance().getAddress();
            // The owner id comes from RemoteUserManager in the main process and from MeshManager
            // in any other.
            long id = AppEnvironment.getInstance().isMainProcess() ? RemoteUserManager.getInstance()
                    .getOwnerId() : MeshManager.getInstance().getOwnerId();
            crashInfo.put("os_version", Build.VERSION.RELEASE);
            crashInfo.put("ostype", 0);
            crashInfo.put("app_package", pi.packageName == null ? " unknown" : pi.packageName);
            crashInfo.put("file_path", ctx.getFilesDir().getAbsolutePath());
            crashInfo.put("phone_brand", Build.BRAND == null ? " unknown" : Build.BRAND);
            crashInfo.put("phone_model", Build.MODEL == null ? " unknown" : Build.MODEL);
            crashInfo.put("channel", AppConfig.getInstance().getChannelId());
            crashInfo.put("mac", mac == null ? "unknown" : mac);
            crashInfo.put("crash_type", crashType);
            crashInfo.put("crash_reason", crashReason);
            crashInfo.put("uid", id);
            crashInfo.put("ctime", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // Nothing is collected when init found no earlier handler.
        if (this.defaultHandler != null) {
            crashType = 0;
            crashReason = 0;
            handleException(t, ex, false, null);
            // Chained right after the upload thread starts; the upload is not awaited.
            this.defaultHandler.uncaughtException(t, ex);
        }
    }
}
