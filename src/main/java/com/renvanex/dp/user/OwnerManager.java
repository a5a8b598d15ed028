/*
 * Requests user info for the owner or other users through GetUserInfoTask on the owner thread's
 * timer manager, and builds a default avatar when no type-4 photo record exists for the owner.
 * updateSelfInfo attaches SelfInfoUpdateCallback, which brings the nickname in line afterwards.
 * generateAvatar draws the owner's icon over its background color, saves the image to the
 * temporary avatar path and hands that path to UploadPicManager.
 */
package com.renvanex.dp.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renvanex.dp.model2.PhotoUserInfo;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.baseui.AvatarUtils;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.user.UserRemote;
import com.renvanex.nb.util.ChangeListener;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.TimerManager;

public class OwnerManager {

    /**
     * Timer manager taken from the ChangeListener; every task created here runs on it.
     */
    private TimerManager handler;

    public OwnerManager(ChangeListener context) {
        this.handler = context.getHeartbeat();
    }

    public void updateSelfInfo() {
        Log2.verbose("OwnerManager", "updateSelfInfo()");
        updateUserInfo(NBApplication.getSharedManager().getImid(), new SelfInfoUpdateCallback(this));
    }

    public void updateUserInfo(long imid, UserInfoCallback callback) {
        Log2.verbose("OwnerManager", "updateUserInfo() " +
                "imid=" + imid);
        // One-element id array; requests are sent with type 1.
        long[] idArray = new long[1];
        idArray[0] = imid;
        GetUserInfoTask task = new GetUserInfoTask(handler, callback);
        task.sendRequest(1, idArray);
    }

    public void ensureAvatar()
    {
        // Type 4 is the record type that PhotoManager stores for avatars, so a missing record
        // triggers generation.
        PhotoUserInfo user = PhotoUserDataProvider.getPhotoUser(NBApplication.getSharedManager().getImid(), 4);
        if(user == null)
        {
            generateAvatar();
        }
    }

    public void generateAvatar()
    {
        UserRemote user = RemoteUserManager.getInstance().getOwner();
        // When the owner is null, nothing is drawn or uploaded.
        if (user != null) {
            Bitmap bmp = BitmapFactory.decodeResource(AppEnvironment.application.getResources(),
                    AvatarUtils.getIcon(user.avatarIconId));
            int avatarBkColor = AppEnvironment.application.getResources().getColor(AvatarUtils.getColor(user.avatarColorId));
            // 新建一张背景透明的
            Bitmap newBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBmp);// 创建画布
            Paint avatarPaint = new Paint();
            avatarPaint.setColor(avatarBkColor);
            avatarPaint.setAntiAlias(true);
            // The background is filled first and the icon drawn over it at 0,0, so transparent
            // parts of the icon show the color. The new bitmap has the icon's size.
            canvas.drawColor(avatarBkColor);
            canvas.drawBitmap(bmp, 0, 0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            //生成默认头像到指定路径
            String tempPath = StoragePaths.avatarTmpPath;
            // The image is saved before either bitmap is recycled; a recycled bitmap cannot be
            // drawn or saved.
            CommonUtils.saveBitmap(newBmp, tempPath);
            bmp.recycle();
            newBmp.recycle();
            // 马上上传
            OwnerCenter.getInstance().getFriendManager().uploadPicFromPath(tempPath);
        }
    }

}
