package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvanex.dp.chat.adapter.ChatFlags;
import com.renvanex.nb.R;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.baseui.ImageCache;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.PicPathBuilder;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.util.CommonUtils;

import java.io.File;

/**
 * State and helpers the chat rows, the gallery and the notifications share.
 */
public class ChatAdapterFlags {

    /**
     * True while the message list is being dragged or flung.
     */
    public static volatile boolean scrolling = false;

    /**
     * True while older history is being loaded; the list's top row shows a spinner then.
     */
    public static volatile boolean refreshing = false;

    /**
     * Longest side of a picture shown in a chat row, in pixels.
     */
    private static final int THUMB_SIZE = 400;

    /**
     * Message text with emoji names drawn as pictures and web links opening BrowserActivity. Null
     * gives an empty text.
     */
    public static CharSequence formatText(String text) {
        return ChatFlags.formatContent(text);
    }

    /**
     * A row-sized bitmap of the picture at path, kept in the image cache under
     * "showBmp(other):path" (the key ImageSendTask moves when it renames a sent picture). Null
     * when the file cannot be decoded.
     */
    public static Bitmap loadBitmap(String path, boolean other) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String key = "showBmp(" + other + "):" + path;
        ImageCache cache = CoreServiceConnection.getInstance().getImageCache();
        Bitmap bitmap = cache.get(key);
        if (bitmap == null && CommonUtils.fileExists(path)) {
            bitmap = CommonUtils.loadScaledBitmap(path, THUMB_SIZE, THUMB_SIZE);
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The file of a picture message: the body (the picture's md5 name) under the picture folder,
     * else the local path kept in extra while the picture is being sent, else null.
     */
    public static String getImagePath(ChatItem item) {
        if (item == null) {
            return null;
        }
        if (!TextUtils.isEmpty(item.getBody())) {
            return PicPathBuilder.buildPicPath(item.getBody());
        }
        if (!TextUtils.isEmpty(item.getExtra())) {
            return item.getExtra();
        }
        return null;
    }

    /**
     * Copies the message's picture to the picture folder and tells the media scanner. A toast
     * reports the result.
     */
    public static void saveImage(Activity activity, ChatItem item) {
        String source = getImagePath(item);
        String target = null;
        boolean saved = false;
        if (CommonUtils.fileExists(source)) {
            target = StoragePaths.pictureDir + new File(source).getName();
            saved = CommonUtils.copyFileCreatingDirs(source, target);
        }
        if (saved) {
            CommonUtils.scanMediaFile(activity, target);
            Toast.makeText(activity, activity.getString(R.string.save_image_success, StoragePaths.pictureDir),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.save_image_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One-line text of a message for a notification: the text itself, or a word for a picture.
     */
    public static String getMessageText(ChatItem item) {
        if (item == null) {
            return "";
        }
        if (item.getKind() == 5) {
            return AppEnvironment.application.getString(R.string.chat_msg_picture);
        }
        return item.getBody() == null ? "" : item.getBody();
    }
}
