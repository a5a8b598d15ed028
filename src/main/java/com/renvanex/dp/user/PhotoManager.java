/*
 * Fetches avatar metadata for user ids in batches through GetAvatarInfoTask and stores the records
 * that changed. updateAvatarInfo and updateUserAvatarInfo request type 4 with this class as the
 * callback. onResult skips records equal to the stored one, refreshes the cached image when a
 * type-4 record replaces an existing one, saves the new record and posts PicAvatarInfoEvent.
 * buildAvatarUrl builds the query string for fetching an avatar image.
 */
package com.renvanex.dp.user;

import com.renvanex.dp.avatar.loader.AvatarLoader;
import com.renvanex.dp.events.PicAvatarInfoEvent;
import com.renvanex.dp.model2.PhotoUserInfo;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.AppInfo;
import com.renvanex.nb.util.ChangeListener;
import com.renvanex.nb.util.TimerManager;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PhotoManager implements AvatarInfoCallback {

    private ChangeListener thread;
    /**
     * Timer manager that every GetAvatarInfoTask created here runs on.
     */
    private TimerManager handler;

    public PhotoManager(ChangeListener thread)
    {
        this.thread = thread;
        this.handler = thread.getHeartbeat();
    }

    public static String buildAvatarUrl(PhotoUserInfo avatar, boolean landscape) {
        // Landscape asks for 640x640, otherwise 100x100. u comes from the shared manager's imid
        // and t from the self imid held by OwnerCenter.
        int x = landscape ? 640 : 100;
        int y = landscape ? 640 : 100;
        return "?u=" + NBApplication.getSharedManager().getImid() +
                "&t=" + OwnerInvoker.getSelfImid() + "&v=" + AppInfo.getVersionCode()
                + "&cid=" + AppConfig.getInstance().getChannelId() + "&appid=4"
                + "&type=48"
                + "&filename=" + avatar.getUri() + "&x=" + x + "&y=" + y + "&os=android";
    }

    private void uploadPhotoBatch(byte type, long[] idArray, AvatarInfoCallback callback) {
        Log2.verbose("PhotoManager", "updateUserPicInfo() " +
                "type=" + type + ", imidArray=" + Arrays.toString(idArray));
        int totalCount = idArray.length;
        int maxCount = 128;
        int startIndex = 0;
        // Keeps the full id count; every batch request carries it, not just its own size.
        int requestTotal = totalCount;
        // sends the ids in requests of at most maxCount each
        while (totalCount != 0) {
            long[] batchArray;
            if (totalCount > maxCount) {
                totalCount -= maxCount;
                batchArray = new long[maxCount];
            } else {
                batchArray = new long[totalCount];
                totalCount = 0;
            }
            for (int i = 0; i < batchArray.length; i++) {
                batchArray[i] = idArray[startIndex + i];
            }
            startIndex += batchArray.length;
            GetAvatarInfoTask task = new GetAvatarInfoTask(handler, callback);
            task.sendRequest(type, requestTotal, batchArray);
        }
    }

    public void updateAvatarInfo(long imid)
    {
        updateUserAvatarInfo(new long[]{ imid });
    }

    @Override
    public void onResult(boolean success, byte type, List list) {
        Log2.verbose("PhotoManager", "getAvatarInfoResult() " +
                "success=" + success + ", type=" + type + ", list=" + list);
        if (success) {
            for (Object object : list) {
                PhotoUserInfo avatar = (PhotoUserInfo) object;
                PhotoUserInfo old = PhotoUserDataProvider.getPhotoUser(avatar.getImid(), avatar.getType());
                // The skip relies on PhotoUserInfo.equals to decide that nothing changed.
                if (old != null && avatar.equals(old)) {
                    // 如果更新的头像信息将要更新老头像，但实际上头像不需要更新
                    continue;
                }

                // 需要更新的时候更新缓存
                if (null != old) {
                    // The cached avatar is refreshed only for type 4, and only when an older
                    // record existed.
                    if (type == 4) {
                        AvatarLoader.cacheAvatar(old.getImid());
                    }
                }
                PhotoUserDataProvider.updatePhotoUser(avatar);
                // Only type 4 posts an event; other types are saved silently. On failure the list
                // is ignored and nothing is stored.
                if (type == 4) {
                    EventBus.getDefault().post(new PicAvatarInfoEvent(true, avatar));
                }
            }
        }
    }

    public void updateUserAvatarInfo(long[] idArray) {
        Log2.verbose("PhotoManager", "updateUserAvatarInfo()");
        uploadPhotoBatch((byte) 4, idArray, this);
    }

}
