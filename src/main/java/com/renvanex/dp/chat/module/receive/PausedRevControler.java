/*
 * start sets status 18 and reports onStateChanged(true), then asks StreamManager to watch the
 * stream instead of requesting it. The inherited stream event handlers finish the item when
 * matching events arrive.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackCallback;
import com.renvanex.dp.chat.module.stream.StreamManager;

public class PausedRevControler extends StreamRevControler {

    public PausedRevControler(ChatItem data, PlaybackCallback cb) {
        super(data, cb);
    }

    @Override
    public boolean start() {

        this.session.setStatus(18);
        this.listener.onStateChanged(true);

        StreamManager.getInstance().watchStream(this.session.getGroupId(), this.session.getMsgId());

        return true;
    }

}
