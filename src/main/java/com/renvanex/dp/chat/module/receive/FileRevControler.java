/*
 * Fetches the file attached to a received message. start reads two numeric ids from the message
 * content and turns them into a hexadecimal server id and a local file name. If that file is
 * already on disk the item completes at once. Otherwise a ChatPicDownloader is started, and it
 * reports back through onResult. Missing or unparsable ids put the item into error status and stop
 * the listener.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatModuleUtil;
import com.renvanex.dp.chat.module.ChatPicDownloader;
import com.renvanex.dp.chat.module.DownloadCallback;
import com.renvanex.dp.chat.module.PlaybackCallback;
import com.renvanex.nb.util.CommonUtils;

import java.math.BigInteger;

public class FileRevControler extends RevControler implements DownloadCallback {

    public FileRevControler(ChatItem chatItem, PlaybackCallback cb) {
        super(chatItem, cb);
    }

    @Override
    public boolean start() {
        boolean loop = false;
        String content = this.session.getContent();
        BigInteger id1 = CommonUtils.parseBigInteger(CommonUtils.getQueryParam(content, "file1="));
        BigInteger id2 = CommonUtils.parseBigInteger(CommonUtils.getQueryParam(content, "file2="));
        if (id1 == null || id2 == null) {
            this.session.setStatus(19); // error state
            this.listener.onStop();
        } else {
            loop = true;
            // Each id is written in base 16 and left-padded by CommonUtils.padLeftZeros, then the
            // two are joined; ids 255 and 16 give the padded forms of ff and 10.
            String serverId = CommonUtils.padLeftZeros(id1.toString(16)) + CommonUtils.padLeftZeros(id2.toString(16));
            String localFile = serverId + "." + ChatModuleUtil.getImageExtension(CommonUtils.getQueryParam(content, "filetype="));
            this.session.setExtData(localFile);
            // The stored name is mapped through MessageInvoke.processText to get the path that is
            // checked on disk.
            String file = MessageInvoke.processText(localFile, false);
            if(CommonUtils.fileExists(file)) {
                this.complete();
            } else if(this.canResume()){
                this.fail();
            } else {
                ChatPicDownloader downloader = new ChatPicDownloader(this.session);
                downloader.setListener(this);
                downloader.download(false, this.session.isGroupChat());
            }
        }
        // True when both ids parsed, even if the download is still pending.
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
    
    public boolean canResume(){
        return false;
    }

}
