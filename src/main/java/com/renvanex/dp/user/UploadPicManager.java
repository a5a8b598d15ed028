/*
 * Compresses a local image, starts it as an upload job through the shared task manager, and
 * handles the finish report that arrives through the message dispatcher. startUpload stores the
 * job's first URL as the id it waits for, along with the upload's type and path. onStatus matches
 * finished tasks against that id. Only one upload is tracked at a time, so a second start replaces
 * the pending id and task. On success for type 1 the user's photo record and local avatar files
 * are updated. Either way an AvatarEvent is posted and the pending state is cleared.
 */
package com.renvanex.dp.user;

import com.renvanex.dp.avatar.AvatarUrls;
import com.renvanex.dp.download.BaseJob;
import com.renvanex.dp.download.DownloadListener;
import com.renvanex.dp.download.DownloadTask2;
import com.renvanex.dp.download.FileUtils;
import com.renvanex.dp.download.MessageDispatcher;
import com.renvanex.dp.download.TaskManager2;
import com.renvanex.dp.avatar.loader.AvatarLoader;
import com.renvanex.dp.events.AvatarEvent;
import com.renvanex.dp.model2.PhotoUserInfo;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.ChangeListener;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.ImageHelper;
import com.renvanex.nb.util.AppInfo;

import de.greenrobot.event.EventBus;

public class UploadPicManager implements DownloadListener {
    /**
     * Id of the upload awaiting its result, taken from the job's first URL; null when nothing is
     * pending.
     */
    private String pendingFileId;
    private PicUploadTask pendingTask;
    private String uploadAddress;
    ChangeListener helper;

    /**
     * Registers itself as a dispatcher listener during construction; onStatus then filters reports
     * down to its own pending upload.
     */
    public UploadPicManager(ChangeListener helper) {
        this.helper = helper;
        MessageDispatcher.addListener(this);
    }

    private void startUpload(int type, String path) {
        // The address is the configured face-upload base followed by the query string; it is kept
        // in a field as well as passed to the job.
        uploadAddress = AppConfig.getInstance().getFaceUpload() + buildUploadUrl(type, path);
        Log2.verbose("UploadPicManager", "uploadPic() type=" + type + ", path=" + path + ", mAddress=" + this.uploadAddress);
        BaseJob job = TaskManager2.getInstance().createTask(type, path, this.uploadAddress);
        String[] aUrl = job.getUrls();
        // With no URLs, the pending id and task stay as they were, but the job is still started.
        if (aUrl != null) {
            this.pendingFileId = aUrl[0];
            this.pendingTask = new PicUploadTask();
            this.pendingTask.type = type;
            this.pendingTask.path = path;
        }
        // Pending state is set before start, so a finish report from this job finds the id already
        // recorded.
        job.start();
    }

    /**
     * Builds the query string from both imids, the app version, the channel id, a fixed appid, a
     * type code, the file length and the os. Type 1 appends 48 and type 2 appends 64. Any other
     * type leaves the value empty, giving "&type=&filelen=...".
     */
    private String buildUploadUrl(int type, String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("?u=");
        sb.append(NBApplication.getSharedManager().getImid());
        sb.append("&t=");
        sb.append(OwnerInvoker.getSelfImid());
        sb.append("&v=");
        sb.append(AppInfo.getVersionCode());
        sb.append("&cid=");
        sb.append(AppConfig.getInstance().getChannelId());
        sb.append("&appid=");
        sb.append(4);
        sb.append("&type=");
        if (type == 1) {
            sb.append(48);
        } else if (type == 2) {
            sb.append(64);
        }
        sb.append("&filelen=");
        sb.append(FileUtils.fileLength(path));
        sb.append("&os=android");
        return sb.toString();
    }

    @Override // com.renvanex.dp.download.DownloadListener
    public void onStatus(int operType, Object obj) {
        // Stays 0 on success; 6 is reported for any result other than 200.
        int resultCode = 0;
        if (obj instanceof DownloadTask2) {
            DownloadTask2 downloadTask = (DownloadTask2) obj;
            String fileId = downloadTask.uuid;
            // Only errorCode 200 counts as success; the task's errorMessage is read as the token
            // and its data field as the returned file name.
            boolean success = downloadTask.errorCode == 200;
            String token = downloadTask.errorMessage;
            int errorCode = downloadTask.errorCode;
            String fileName = downloadTask.data;
            Log2.verbose("UploadPicManager", "onFinish aOpertype=" + operType + ", filename=" + fileName + ", aFileId=" + fileId + ", aSucess=" + success + ", aTOken=" + token + ", errorCode=" + errorCode);
            // Reports are ignored when nothing is pending or when the task's uuid differs from the
            // pending id.
            if (!(this.pendingFileId == null || this.pendingTask == null)) {
                if (this.pendingFileId.equals(fileId)) {
                    if (success) {
                        long userId = NBApplication.getSharedManager().getImid();
                        if (this.pendingTask.type == 1) {
                        }
                        // Looks up the cached kind-4 photo record for the current user; if there
                        // is none, a new record with that imid and type 4 is built.
                        PhotoUserInfo photoUser = PhotoUserDataProvider.getPhotoUser(userId, 4);
                        if (photoUser == null) {
                            photoUser = new PhotoUserInfo();
                            photoUser.setImid(userId);
                            photoUser.setType((byte) 4);
                        }
                        // Only type 1 touches the avatar: the returned file name becomes the
                        // record's uri, the record is cached and written, and the local source
                        // file is copied to both avatar paths.
                        if (this.pendingTask.type == 1) {
                            AvatarLoader.preloadOwnAvatar();
                            photoUser.setUri(fileName);
                            PhotoUserDataProvider.updatePhotoUser(photoUser);
                            CommonUtils.copyFileCreatingDirs(this.pendingTask.path, AvatarUrls.getAvatarPath(userId));
                            CommonUtils.copyFileCreatingDirs(this.pendingTask.path, AvatarUrls.getAvatarPathWithSize(userId, true));
                        }
                    }
                    if (!success) {
                        resultCode = 6;
                    }
                    // The event carries the pending task, so listeners see its type and path;
                    // clearing afterwards makes a later report with the same id be dropped.
                    EventBus.getDefault().post(new AvatarEvent(this.pendingTask, success, resultCode));
                    this.pendingFileId = null;
                    this.pendingTask = null;
                }
            }
        }
    }

    @Override // com.renvanex.dp.download.DownloadListener
    public void onMessage(int operType, String message) {
    }

    @Override // com.renvanex.dp.download.DownloadListener
    public void onProgress(String fileId, long current, long total) {
    }

    /**
     * Does nothing if the file is missing. Otherwise the image is compressed in place within 1000
     * by 1000, then sent as a type 1 upload, so success updates the user's avatar.
     */
    public void uploadPicFromPath(String aUrl) {
        if (CommonUtils.fileExists(aUrl)) {
            ImageHelper.compressImageFile(aUrl, aUrl, 1000.0f, 1000.0f, 128);
            startUpload(1, aUrl);
        }
    }
}
