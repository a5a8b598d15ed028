/*
 * Prepares and reports an outgoing image. execute first compresses the file named in the item's
 * extra and renames the result to a digest-based name, which it stores as the body. It then sets
 * the pending state and reports the rebuilt path with the item's codes through the session
 * manager. If compression fails, it marks the item state 3 and reports progress code 2 instead.
 * The cached preview bitmap is moved to the new path's key, so a lookup by the renamed file finds
 * it.
 */
package com.renvanex.nb.chat.imagetask;

import android.graphics.Bitmap;

import com.renvanex.dp.download.FileDigest;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.baseui.ImageCache;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.DownloadListener;
import com.renvanex.nb.chat.core.PicPathBuilder;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.ImageHelper;

public class ImageSendTask extends MediaTask {

    private final int timeoutSeconds = 30;

    public ImageSendTask(ChatItem chatItem, DownloadListener listener) {
        super(chatItem, listener);
    }

    /**
     * False when the compression failed; the image is then left as it was.
     */
    private boolean prepareImage() {
        String url = message.getExtra();
        String temp = PicPathBuilder.buildPicPath(String.valueOf(System.currentTimeMillis()));
        // The compressed output goes to a temporary name built from the current millisecond time,
        // and only a successful result is renamed below.
        boolean result = ImageHelper
                .compressImageFile(url, temp, 2000F, 2000F, 128);
        if (!result) {
            Logger.error(tag, "initChatItem Compress fail from " + url + " to " + temp);
            return false;
        }
        // The name from safePathMd5 becomes the body, and execute rebuilds the file path from
        // it. Extra is cleared after the move.
        String iconUrl = FileDigest.safePathMd5(temp);
        String path = PicPathBuilder.buildPicPath(iconUrl);
        CommonUtils.renameFile(temp, path);
        message.setBody(iconUrl);
        message.setExtra("");
        boolean prefix = message.isOtherMessage();
        // Cache keys are this prefix plus a path. For example, with isOtherMessage false and an
        // old path /x/a.jpg, the old key is showBmp(false):/x/a.jpg.
        String logTemp = new StringBuilder().append("showBmp(").append(prefix).append(")")
                .append(":").toString();
        String oldKey = logTemp + url;
        String newKey = logTemp + path;
        CoreServiceConnection coreServiceConnection = CoreServiceConnection
                .getInstance();
        ImageCache imageCache = coreServiceConnection.getImageCache();
        // Move the cached preview bitmap to the key of the renamed file
        Bitmap bitmap = imageCache.get(oldKey);
        if (bitmap != null) {
            imageCache.put(newKey, bitmap);
        }
        // The old key is removed even when no bitmap was cached under it.
        imageCache.remove(oldKey);
        return true;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public boolean execute() {
        if (!prepareImage()) {
            message.setState(3);
            listener.onProgress(2, 0);
            return false;
        }
        // updateProgress runs only after a successful prepare, so a failed compression never
        // starts the timer.
        updateProgress(timeoutSeconds);
        CoreServiceConnection.getInstance().getSessionManager()
                .reportEventWithExtra(
                        message.getIncomingCode(),
                        message.getReceiveTime(),
                        1, PicPathBuilder.buildPicPath(message.getBody()), message.getLocalId());

        notifyFinished();
        return true;
    }
}
