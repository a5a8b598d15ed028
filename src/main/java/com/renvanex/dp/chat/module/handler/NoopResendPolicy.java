/*
 * Every resend hook here is empty. Only the inherited onRelease acts, calling
 * ChatFacade.uncacheMessage.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.module.ChatItem;

public class NoopResendPolicy extends ResendPolicy {
    @Override
    public void onPrepare(ChatItem item) {
    }

    @Override
    public void onResult(ChatItem item, boolean success) {
    }

    @Override
    public void onCancel(ChatItem item) {
    }

}
