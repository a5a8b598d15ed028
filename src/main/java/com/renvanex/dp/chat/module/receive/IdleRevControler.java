/*
 * Handles a received item that needs no loading: start completes it with status 20, calls the
 * listener's onStart and returns true.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackCallback;

public class IdleRevControler extends RevControler {

    public IdleRevControler(ChatItem chatItem, PlaybackCallback cb) {
        super(chatItem, cb);
    }

    @Override
    public boolean start() {

        return this.complete();
    }

}
