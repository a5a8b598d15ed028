/*
 * Builds the paths used for stored data: private ones under the app's data directory and shared
 * ones under external storage. The private app folder is created when the class first loads.
 * Per-user paths embed the current owner id each time they are called.
 */
package com.renvanex.nb.settings;

import android.os.Environment;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.mesh.RemoteUserManager;

import java.io.File;

public class StoragePaths {

    /**
     * Parent of the app files dir, kept with its trailing slash. For example,
     * "/data/user/0/x/files" becomes "/data/user/0/x/". AppEnvironment.application must be set
     * before this class is first touched.
     */
    final static public String baseDir = AppEnvironment.application.getApplicationContext().getFilesDir().getAbsolutePath()
            .substring(0, AppEnvironment.application.getApplicationContext().getFilesDir().getAbsolutePath().lastIndexOf("/") + 1);

    final static public String appDir = baseDir + "nb/";

    /**
     * Concatenating the File returned by getExternalStorageDirectory uses its path string.
     */
    final static public String sdcardDir = Environment.getExternalStorageDirectory() + "/renvanex/nb/";

    final static public String tmpDir = sdcardDir + ".tmp/";

    final static public String pictureDir = sdcardDir + "picture/";

    final static public String configDir = sdcardDir + ".config/";

    final static public String avatarTmpPath = tmpDir + "avatar_tmp.jpg";

    static {
        File dir = new File(appDir);
        // mkdir creates only this last level and its result is ignored; the per-owner subfolders
        // used by the chat and user paths are not created here.
        dir.mkdir();
    }

    // 公开数据路径
    public static String getPublicInfoPath() {
        return appDir + "publicInfo.cfg";
    }

    // 聊天信息数据路径
    public static String getChatInfoPath() {
        // For owner id 42 this gives appDir + "42/chatInfo.cfg".
        return appDir + RemoteUserManager.getInstance().getOwnerId() + File.separator + "chatInfo.cfg";
    }

    // 用户信息数据路径
    public static String getUserInfoPath() {
        return appDir + RemoteUserManager.getInstance().getOwnerId() + File.separator + "userInfo.cfg";
    }

    // 下载数据
    public static String getDownloadPath() {
        return sdcardDir + "download/";
    }

    public static String getLoginInfoPath() {
        return appDir + "loginInfo.cfg";
    }

    public static String getDevicePath() {
        return configDir + "device.cfg";
    }
}
