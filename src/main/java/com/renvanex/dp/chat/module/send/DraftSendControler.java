/*
 * Reuses PictureSendController, but its init only resets the item's status to 0 and never calls
 * the parent's init.
 */
package com.renvanex.dp.chat.module.send;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackListener;

public class DraftSendControler extends PictureSendController {

    public DraftSendControler(ChatItem data, PlaybackListener cb) {
        super(data, cb);
    }

    @Override
    public void init() {

        this.chatItem.setStatus(0);
    }

}
