/*
 * Works like ChunkRevControler, except that start sets status 18, reports onStateChanged(false)
 * and watches the stream instead of requesting it. The inherited handlers write the chunked data
 * to a file on stop.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackCallback;
import com.renvanex.dp.chat.module.stream.StreamManager;

public class ResumeRevControler extends ChunkRevControler {

    public ResumeRevControler(ChatItem data, PlaybackCallback cb) {
        super(data, cb);
    }

    @Override
    public boolean start() {

        this.session.setStatus(18);
        this.listener.onStateChanged(false);

        StreamManager.getInstance().watchStream(this.session.getGroupId(), this.session.getMsgId());

        return true;
    }

}
