package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.module.ChatItem;

/**
 * Does nothing on prepare, result or cancel, and reports every submit as a success. Release still
 * uncaches the message through the base class.
 */
public class PassThroughPolicy extends SendPolicy {

    @Override
    public void onPrepare(ChatItem message) {
    }

    @Override
    public void onResult(ChatItem message, boolean success) {
    }

    @Override
    public boolean onSubmit(ChatItem message) {
        return true;
    }

    @Override
    public void onCancel(ChatItem message) {
    }

}
