/*
 * Downloads the picture, or the custom emoji zip, that a chat message's content URL points to.
 * download parses file1, file2, token, index and filetype from the query and creates a task
 * through TaskManager. It then remembers the task's first URL as localPath. Status and progress
 * events on EventBus whose path equals localPath are forwarded to the listener until the final
 * result unregisters the downloader.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.model.DownloadStatusEvent;
import com.renvanex.dp.chat.module.model.FileTransferInfo;
import com.renvanex.dp.download.BaseTask;
import com.renvanex.dp.download.TaskManager;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.config.AppConfig;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.CommonUtils;

import java.math.BigInteger;

import de.greenrobot.event.EventBus;

public class ChatPicDownloader {
    ChatItem chatItem;
    /**
     * Used to match later events to this download. It stays null if the task reports no URL, and
     * then no events are forwarded.
     */
    String localPath;
    DownloadCallback listener;

    public ChatPicDownloader(ChatItem chatMsgEntity) {
        this.localPath = null;
        this.listener = null;
        this.chatItem = chatMsgEntity;
    }

    /**
     * Returns the text before '?' only when splitting yields exactly two parts; for example,
     * "host/pic?file1=1" gives "host/pic". A URL with no query gives null.
     */
    private String stripQuery(String url) {
        String str = null;
        try {
            String[] split = url.split("\\?");
            if (split != null && split.length == 2) {
                str = split[0];
            }
        } catch (Exception e) {
        }
        return str;
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    public void setListener(DownloadCallback downloadCallback) {
        this.listener = downloadCallback;
    }

    /**
     * Registers for events before any task starts, so results reach onEvent. setListener must be
     * called before this.
     */
    public void download(boolean isLarge, boolean isGroupChat) {
        EventBus.getDefault().register(this);
        String content = this.chatItem.getContent();
        String baseUrl = stripQuery(content);
        BigInteger file1 = CommonUtils.parseBigInteger(CommonUtils.getQueryParam(content, "file1="));
        BigInteger file2 = CommonUtils.parseBigInteger(CommonUtils.getQueryParam(content, "file2="));
        String queryParam = CommonUtils.getQueryParam(content, "token=");
        String queryParam2 = CommonUtils.getQueryParam(content, "index=");
        String imageExtension = ChatModuleUtil.getImageExtension(CommonUtils.getQueryParam(content, "filetype="));
        // A missing or non-numeric token leaves j at 0.
        long j = 0;
        try {
            j = Long.valueOf(queryParam).longValue();
        } catch (Exception ignored) {
        }
        // Without file1, file2 and a base URL, no task is made and the listener is never called.
        if (file1 == null || file2 == null || baseUrl == null) {
            Log2.warn("ChatPicDownLoader", "downloadPic parse error " + content);
            stop();
            return;
        }
        // The two ids, each in hex and passed through padLeftZeros, are joined to name the file.
        String padLeftZeros = CommonUtils.padLeftZeros(file1.toString(16)) + CommonUtils.padLeftZeros(file2.toString(16));
        // A custom emoji (type 258) downloads a zip into the emoji folder instead of an image.
        if (this.chatItem.getMsgType() == (short) 258) {
            String emojiUrl = AppConfig.customEmojiUrl + "?file=" + padLeftZeros;
            Log2.verbose("ChatPicDownLoader", "downloadPic isCustomEmoji url = " + emojiUrl);
            String zipName = padLeftZeros + ".zip";
            String zipPath = CustomEmojiModule.getSingleDirPath() + zipName;
            BaseTask createTask = TaskManager.getInstance().createTask(zipPath, emojiUrl);
            String[] urls = createTask.getUrls();
            if (urls != null && urls[0] != null) {
                this.localPath = urls[0];
            }
            createTask.start();
            return;
        }
        padLeftZeros = MessageInvoke.processText(padLeftZeros + "." + imageExtension, isLarge);
        // The requested size is 720 by 1280 for large pictures and 360 by 360 otherwise.
        int i = isLarge ? 720 : 360;
        int i2 = isLarge ? 1280 : 360;
        String str = baseUrl + "?file1=" + file1 + "&file2=" + file2 + "&type=" + imageExtension + "&x=" + i + "&y=" + i2;
        Log2.verbose("ChatPicDownLoader", "downloadPic url = " + str);
        // Task type 55 is used for group chats and 48 for private ones.
        int taskType = isGroupChat ? 55 : 48;
        BaseTask createTaskWithParams = TaskManager.getInstance().createTaskWithParams(padLeftZeros, str, NBApplication.getSharedManager().getImid(), file1, file2, j, taskType, this.chatItem.getMsgId(), i, i2, CoreServiceConnection.getInstance().getUuid(), queryParam2, imageExtension);
        String[] urls2 = createTaskWithParams.getUrls();
        if (urls2 != null && urls2[0] != null) {
            this.localPath = urls2[0];
        }
        createTaskWithParams.start();
    }

    /**
     * Only state 0 with a task id equal to localPath is taken as the final result. It is passed
     * on, and the downloader then unregisters, so later events are ignored.
     */
    public void onEvent(DownloadStatusEvent info) {
        if ((info.getState() == 0) && info.getTaskId() != null && this.localPath != null && info.getTaskId().equals(this.localPath) && this.listener != null) {
            this.listener.onResult(info.isSuccess(), info.getCode());
            stop();
        }
    }

    /**
     * Progress events are matched by file path and do not unregister.
     */
    public void onEvent(FileTransferInfo info) {
        if (info.getPath() != null && this.localPath != null && info.getPath().equals(this.localPath) && this.listener != null) {
            this.listener.onProgress(info.getOffset(), info.getSize());
        }
    }
}
