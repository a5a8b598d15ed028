package com.renvanex.nb.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.renvanex.nb.R;

/**
 * Shares a web page to a QQ chat or to Qzone by handing the text and link to the QQ or Qzone app.
 */
public class QqShareHelper {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String QZONE_PACKAGE = "com.qzone";

    private static QqShareHelper instance;

    public static synchronized QqShareHelper getInstance() {
        if (instance == null) {
            instance = new QqShareHelper();
        }
        return instance;
    }

    public void shareToQq(Activity activity, String title, String description, String url) {
        share(activity, QQ_PACKAGE, title, description, url);
    }

    public void shareToQzone(Activity activity, String title, String description, String url) {
        share(activity, QZONE_PACKAGE, title, description, url);
    }

    /**
     * Without the target app installed a toast says so.
     */
    private void share(Activity activity, String packageName, String title, String description, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + (url != null ? "\n" + url : ""));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.share_app_missing, Toast.LENGTH_SHORT).show();
        }
    }
}
