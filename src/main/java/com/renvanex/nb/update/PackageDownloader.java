/*
 * Singleton that downloads an update package named after its md5, reuses a matching file already
 * present, and checks the result before reporting success. Download callbacks become tasks posted
 * to the main looper. There the notifier is updated, and the downloading flag is cleared after the
 * final outcome.
 */
package com.renvanex.nb.update;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.DownloadListener;
import com.renvanex.dp.download.FileDigest;

public class PackageDownloader implements DownloadListener {

    DownloadNotifier notifier;
    Handler handler;

    /** 安装包是否在下载 */
    boolean downloading;

    private PackageDownloader() {
        // Id 200 differs from the APK downloader's 201, so the two notifications stay separate.
        this.notifier = new DownloadNotifier(200,
                                             AppEnvironment.application);

        this.handler = new Handler(Looper.getMainLooper());
    }

    private volatile static PackageDownloader instance;

    public static PackageDownloader getInstance() {
        if (instance == null) {
            synchronized (PackageDownloader.class) {
                if (instance == null) {
                    instance = new PackageDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * A file is valid only when it exists and its name without extension equals, ignoring case,
     * the value FileDigest.safePathMd5 gives for the path. Since UpdateInfo names the file md5 +
     * ".apk", this matches the expected md5 against that value.
     */
    final boolean isValidFile(String path) {

        if (CommonUtils.fileExists(path)) {
            String name = getFileNameWithoutExt(path);
            if (name != null && name.equalsIgnoreCase(FileDigest.safePathMd5(path))) {
                return true;
            }
        }
        return false;
    }

    private String getFileNameWithoutExt(String path) {
        String filename = null;
        if (path != null) {
            // For "/dl/abc.apk" this takes "abc.apk" after the last slash, then "abc" before the
            // last dot.
            filename = path.substring(path.lastIndexOf("/") + 1, path.length());
            filename = filename.substring(0, filename.lastIndexOf("."));
        }
        return filename;
    }

    @Override
    public void onLength(int length) {
        handler.post(new ResetPackageNotifyTask(this));
    }

    @Override
    public void onProgress(int status, int total) {
        handler.post(new ProgressPackageNotifyTask(this, status, total));
    }

    public void startDownload(UpdateInfo info) {
        String fileName = info.getFileName();

        // An empty file name means UpdateInfo had no md5, so there is nothing to check against and
        // the failure path is taken at once.
        if (!TextUtils.isEmpty(fileName)) {
            // 启动线程执行下载
            new PackageDownloadThread(this, fileName, info).start();
        } else {
            onFailure();
        }
    }

    @Override
    public void onSuccess(String path) {
        // The file is checked again here, even after a fresh download, so a download whose name
        // does not match reports failure instead of success.
        if (isValidFile(path)) {
            handler.post(new SuccessPackageNotifyTask(this, path));
        } else {
            onFailure();
        }
    }

    public boolean isDownloading() {
        return downloading;
    }

    @Override
    public void onStart() {
        handler.post(new StartPackageNotifyTask(this));
    }

    @Override
    public void onFailure() {
        handler.post(new FailPackageNotifyTask(this));
    }

}
