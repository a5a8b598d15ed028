package com.renvanex.nb.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.renvanex.nb.R;

/**
 * Shares a web page to WeChat, either to a chat or to the Moments timeline, by handing the text
 * and link to the WeChat app.
 */
public class WeChatShareHelper {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String CHAT_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private static WeChatShareHelper instance;

    public static synchronized WeChatShareHelper getInstance() {
        if (instance == null) {
            instance = new WeChatShareHelper();
        }
        return instance;
    }

    /**
     * timeline true posts to Moments, false lets the user pick a chat. Without WeChat installed a
     * toast says so.
     */
    public void shareWebpage(Activity activity, String title, String description, String url, boolean timeline) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(WECHAT_PACKAGE, timeline ? TIMELINE_UI : CHAT_UI);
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
