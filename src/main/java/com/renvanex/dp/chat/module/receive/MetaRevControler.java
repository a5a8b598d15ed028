/*
 * Runs the inherited StatusRevControler prepare step, which may update local group info, then
 * completes the item at once and returns true.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackCallback;

public class MetaRevControler extends StatusRevControler {

    public MetaRevControler(ChatItem chatItem, PlaybackCallback cb) {
        super(chatItem, cb);
    }

    @Override
    public boolean start() {

        this.prepare();
        return this.complete();
    }

}
