/*
 * Fetches an archive attached to a received message. Two ids parsed from the content form a
 * hexadecimal server id. If StatusInvoke.checkPermission accepts that id, the item completes at
 * once with the bare id as its extra data. Otherwise the name gets a .zip suffix and a
 * ChatPicDownloader is started, which reports back through onResult.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.invoke.StatusInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatPicDownloader;
import com.renvanex.dp.chat.module.DownloadCallback;
import com.renvanex.dp.chat.module.PlaybackCallback;
import com.renvanex.nb.util.CommonUtils;

import java.math.BigInteger;

public class ZipRevControler extends RevControler implements DownloadCallback {

    public ZipRevControler(ChatItem chatItem, PlaybackCallback cb) {
        super(chatItem, cb);
    }

    @Override
    public boolean start() {
        boolean loop = false;
        String content = this.session.getContent();
        BigInteger id1 = CommonUtils.parseBigInteger(CommonUtils.getQueryParam(content, "file1="));
        BigInteger id2 = CommonUtils.parseBigInteger(CommonUtils.getQueryParam(content, "file2="));
        // If either id is missing or unparsable, the item gets error status and onStop is called,
        // and start returns false.
        if (id1 == null || id2 == null) {
            this.session.setStatus(19); // error state
            this.listener.onStop();
        } else {
            loop = true;
            String serverId = CommonUtils.padLeftZeros(id1.toString(16))
                    + CommonUtils.padLeftZeros(id2.toString(16));
            if(StatusInvoke.checkPermission(serverId)) {
                this.session.setExtData(serverId);
                // Completes without downloading, and the extra data holds the id with no suffix.
                complete();
            } else {
                this.session.setExtData(serverId + ".zip"); // append extension
                ChatPicDownloader downloader = new ChatPicDownloader(this.session);
                downloader.setListener(this);
                downloader.download(false, this.session.isGroupChat());
            }
        }
        return loop;
    }

    @Override
    public void onResult(boolean isSuccess, int errCode) {
        if (isSuccess) {
            this.complete();
        } else {
            this.fail();
        }
    }

    @Override
    public void onProgress(long readLen, long total) {
        // nothing
    }

}
