/*
 * Loads a received file the same way as FileRevControler, but start first sets status 18 and
 * reports onStateChanged(false) before it delegates to the inherited start; canResume also returns
 * false.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.DownloadCallback;
import com.renvanex.dp.chat.module.PlaybackCallback;

public class FallbackRevControler extends FileRevControler implements DownloadCallback {

    public FallbackRevControler(ChatItem data, PlaybackCallback cb) {
        super(data, cb);
    }

    @Override
    public boolean start() {

        this.session.setStatus(18);
        this.listener.onStateChanged(false);
        return super.start();
    }

    @Override
    public boolean canResume() {
        return false;
    }

}
