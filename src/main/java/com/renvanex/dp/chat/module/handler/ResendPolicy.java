/*
 * Base class for hooks around a resend. Subclasses supply prepare, result and cancel. Release, by
 * default, drops the item from the ChatFacade cache.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.module.ChatItem;

public abstract class ResendPolicy {
    public abstract void onPrepare(ChatItem item);

    public abstract void onResult(ChatItem item, boolean success);

    public abstract void onCancel(ChatItem item);

    public void onRelease(ChatItem item) {
        ChatFacade.uncacheMessage(item);
    }
}
